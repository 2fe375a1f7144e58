/*
 * Declares one background task whose method returns a boolean.
 */
package com.dorvidor.eposprinter.posprinterInterface;

public interface BackgroundInit {
    boolean doinbackground();
}
