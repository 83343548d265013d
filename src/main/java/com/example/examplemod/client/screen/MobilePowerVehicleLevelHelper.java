/*
 * Returns the MobilePowerVehicleBlockEntity.OUTPUT_LEVELS_FE array itself, not a copy, so any
 * writes to it change the shared table.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;

/**
 * MobilePowerVehicleBlockEntity の出力レベル (FE) を取得するヘルパー。
 */
public final class MobilePowerVehicleLevelHelper {

    private MobilePowerVehicleLevelHelper() {}

    public static int[] getLevelsFE() {
        return MobilePowerVehicleBlockEntity.OUTPUT_LEVELS_FE;
    }
}
