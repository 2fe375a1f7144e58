package com.dorvidor.eposprinter.utils;

/**
 * The buffer type that IMyBinder.readBuffer hands out for data read back from a printer. Nothing in
 * the app reads from it, so it carries no members.
 */
public class RoundQueue<T> {
}
