/*
 * Lets an implementer hand out its CustomerFaceDisplay to callers.
 */
package com.dorvidor.rn.cfd;

public interface ICfdPresentation {

    public CustomerFaceDisplay getCustomerFaceDisplay();
}
