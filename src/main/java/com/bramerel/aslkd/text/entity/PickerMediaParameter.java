/*
 * Builder for a pick request: any MIME type by default, images after picture(), plus a request
 * code read back by the contract.
 */
package com.bramerel.aslkd.text.entity;

public class PickerMediaParameter {
    String mimeType = "*/*";
    int requestCode;

    public PickerMediaParameter picture() {
        mimeType = "image/*";
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
