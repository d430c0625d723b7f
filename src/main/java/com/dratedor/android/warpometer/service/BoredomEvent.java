/*
 * EventBus payload that WarpService.postBoredomEvent posts for a BoredomType.
 */
package com.dratedor.android.warpometer.service;

public final class BoredomEvent {
    @SuppressWarnings("WeakerAccess")
    public final BoredomType type;
    public BoredomEvent(BoredomType type) {
        this.type = type;
    }
}
