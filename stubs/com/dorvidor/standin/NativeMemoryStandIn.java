// Stand-in for Fresco's native memory (libimagepipeline, which has no build for this host): a Robolectric shadow
// of the native methods of com.facebook.imagepipeline.memory.NativeMemoryChunk, where Fresco keeps encoded images.
// Each chunk is a Java byte array; an address is a block's start plus an offset into it, as the chunk computes it.
// Registered with the package com.facebook.imagepipeline.memory instrumented.
package com.dorvidor.standin;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class NativeMemoryStandIn {
    private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
    private static long sNextAddress = 0x10000;

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        // A new block here is all zeros, and an address is never handed out twice, even after
        // nativeFree; memory from a native allocator promises neither.
        long address = sNextAddress;
        // a gap after each block, so that an address just past its end belongs to no other block
        sNextAddress += size + 16;
        BLOCKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        BLOCKS.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        System.arraycopy(block.getValue(), (int) (address - block.getKey()), array, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        System.arraycopy(array, offset, block.getValue(), (int) (address - block.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> target = BLOCKS.floorEntry(to);
        Map.Entry<Long, byte[]> source = BLOCKS.floorEntry(from);
        System.arraycopy(source.getValue(), (int) (from - source.getKey()),
                target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        return block.getValue()[(int) (address - block.getKey())];
    }
}
