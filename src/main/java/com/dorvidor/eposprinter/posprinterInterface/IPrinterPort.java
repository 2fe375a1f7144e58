/*
 * Declares a port that is opened and written with byte arrays, each returning a boolean.
 */
package com.dorvidor.eposprinter.posprinterInterface;

public interface IPrinterPort {
    boolean open();
    boolean write(final byte[] databuf);

}
