package com.bytedance.bdp

/**
 * Settings of a sandbox runtime; it has none of its own yet.
 */
class SandboxConfig
