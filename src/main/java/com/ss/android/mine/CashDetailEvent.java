/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.ss.android.mine;

public class CashDetailEvent {

}
