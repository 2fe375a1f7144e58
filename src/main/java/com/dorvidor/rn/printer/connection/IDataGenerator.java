package com.dorvidor.rn.printer.connection;

import java.util.List;

/**
 * Produces the next chunks of printer data when asked, so large jobs are built piece by piece.
 */
public interface IDataGenerator {
    /**
     * Each array in the returned list is one chunk; each call yields the chunks that follow those
     * of the previous call.
     */
    List<byte[]> next();
}
