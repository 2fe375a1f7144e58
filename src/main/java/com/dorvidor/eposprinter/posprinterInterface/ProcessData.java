/*
 * Supplies the byte arrays to send as a list, built on demand.
 */
package com.dorvidor.eposprinter.posprinterInterface;

import java.util.List;

public interface ProcessData {
	List<byte[]> processDataBeforeSend();
}
