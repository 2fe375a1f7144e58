/*
 * Pairs a boolean status with a message string, both private fields.
 */
package com.dorvidor.eposprinter.posprinterInterface;

public class Result {
    /**默认是false*/
    private boolean status;


    private String message;
}
