package com.bytedance.bdp

/** Handed to the host with the address picker's activity result (HostDependManager.handleChooseAddressResult). */
interface ChooseAddressResultCallback
