/*
 * Implements the empty ViewfinderContract while holding the ViewfinderView passed to its
 * constructor.
 */
package com.cmcc.iot.barcode.decode;

final class ViewfinderContractImpl implements ViewfinderContract {

    private final ViewfinderView viewfinder;

    ViewfinderContractImpl(ViewfinderView viewfinder){
        this.viewfinder = viewfinder;
    }

}
