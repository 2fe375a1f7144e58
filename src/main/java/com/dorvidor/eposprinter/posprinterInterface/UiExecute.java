/*
 * Callback with two no-argument methods for a successful and a failed outcome.
 */
package com.dorvidor.eposprinter.posprinterInterface;

public interface UiExecute {
    void onsucess();
    void onfailed();
}
