/*
 * Creates the mod's one SimpleChannel, medicalmod:main, and registers 25 packet classes on it with
 * sequential ids. Each side accepts the other only when the version strings match exactly. Ids
 * follow the order of the registerMessage calls, so both sides must run register with the same
 * list in the same order for an id to decode as the same class. Each registration pairs an
 * encoder, a decoder and a handler. The decoder is always a static decode method, except for one
 * class that uses its constructor. No direction is passed for any message, so the registrations do
 * not limit which side may send it.
 */
package com.example.examplemod;

import com.example.examplemod.network.AmbulanceDoorPacket;
import com.example.examplemod.network.AmbulanceInputPacket;
import com.example.examplemod.network.Badge929FalseAlarmNotifyPacket;
import com.example.examplemod.network.Badge929FalseAlarmPacket;
import com.example.examplemod.network.Badge929NotifyPacket;
import com.example.examplemod.network.Badge929Packet;
import com.example.examplemod.network.BatteryOutputPacket;
import com.example.examplemod.network.DoctorCarDoorPacket;
import com.example.examplemod.network.DoctorCarInputPacket;
import com.example.examplemod.network.DoctorCarSirenPacket;
import com.example.examplemod.network.FuelPumpRefuelPacket;
import com.example.examplemod.network.GeneratorActionPacket;
import com.example.examplemod.network.MedicineBoxActionPacket;
import com.example.examplemod.network.MicroscopeActionPacket;
import com.example.examplemod.network.MobilePowerVehicleActionPacket;
import com.example.examplemod.network.MobilePowerVehicleDeployPacket;
import com.example.examplemod.network.MobilePowerVehicleDoorPacket;
import com.example.examplemod.network.MobilePowerVehicleInputPacket;
import com.example.examplemod.network.MobilePowerVehicleInteractPacket;
import com.example.examplemod.network.ParamedicActionPacket;
import com.example.examplemod.network.SirenTogglePacket;
import com.example.examplemod.network.SmallGeneratorActionPacket;
import com.example.examplemod.network.StartRadiationPacket;
import com.example.examplemod.network.StartSurgeryPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class MedicalModNetwork {
    /**
     * The version checks compare only this string, so any change to packet order or layout needs a
     * different value here, or mismatched peers will still connect.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The two PROTOCOL_VERSION::equals predicates test the version reported by the remote client
     * and server, and each requires an exact match with this side's string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("medicalmod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Incremented after each registration, starting from 0, so HallucinationSyncPacket gets id 0
     * and BatteryOutputPacket, the twenty-fifth, gets id 24.
     */
    private static int packetId = 0;

    public static void register() {
        // Id 0; its handler only queues a change to ClientHallucinationState.
        CHANNEL.registerMessage(packetId++, HallucinationSyncPacket.class,
                HallucinationSyncPacket::encode,
                HallucinationSyncPacket::decode,
                HallucinationSyncPacket::handle);
        // StartSurgeryPacket takes id 1 and StartRadiationPacket takes id 2; inserting a
        // registration anywhere above shifts every later id by one.
        CHANNEL.registerMessage(packetId++, StartSurgeryPacket.class,
                StartSurgeryPacket::encode,
                StartSurgeryPacket::decode,
                StartSurgeryPacket::handle);
        CHANNEL.registerMessage(packetId++, StartRadiationPacket.class,
                StartRadiationPacket::encode,
                StartRadiationPacket::decode,
                StartRadiationPacket::handle);
        // Ids 3 to 6 go to the ambulance input, siren toggle, paramedic action and ambulance door
        // packets, in that order.
        CHANNEL.registerMessage(packetId++, AmbulanceInputPacket.class,
                AmbulanceInputPacket::encode,
                AmbulanceInputPacket::decode,
                AmbulanceInputPacket::handle);
        CHANNEL.registerMessage(packetId++, SirenTogglePacket.class,
                SirenTogglePacket::encode,
                SirenTogglePacket::decode,
                SirenTogglePacket::handle);
        CHANNEL.registerMessage(packetId++, ParamedicActionPacket.class,
                ParamedicActionPacket::encode,
                ParamedicActionPacket::decode,
                ParamedicActionPacket::handle);
        CHANNEL.registerMessage(packetId++, AmbulanceDoorPacket.class,
                AmbulanceDoorPacket::encode,
                AmbulanceDoorPacket::decode,
                AmbulanceDoorPacket::handle);
        // The four Badge929 packets take ids 7 through 10 in the order listed.
        CHANNEL.registerMessage(packetId++, Badge929Packet.class,
                Badge929Packet::encode,
                Badge929Packet::decode,
                Badge929Packet::handle);
        CHANNEL.registerMessage(packetId++, Badge929NotifyPacket.class,
                Badge929NotifyPacket::encode,
                Badge929NotifyPacket::decode,
                Badge929NotifyPacket::handle);
        CHANNEL.registerMessage(packetId++, Badge929FalseAlarmPacket.class,
                Badge929FalseAlarmPacket::encode,
                Badge929FalseAlarmPacket::decode,
                Badge929FalseAlarmPacket::handle);
        CHANNEL.registerMessage(packetId++, Badge929FalseAlarmNotifyPacket.class,
                Badge929FalseAlarmNotifyPacket::encode,
                Badge929FalseAlarmNotifyPacket::decode,
                Badge929FalseAlarmNotifyPacket::handle);
        // FuelPumpRefuelPacket is id 11, and the DoctorCar input, siren and door packets take ids
        // 12 to 14.
        CHANNEL.registerMessage(packetId++, FuelPumpRefuelPacket.class,
                FuelPumpRefuelPacket::encode,
                FuelPumpRefuelPacket::decode,
                FuelPumpRefuelPacket::handle);
        CHANNEL.registerMessage(packetId++, DoctorCarInputPacket.class,
                DoctorCarInputPacket::encode,
                DoctorCarInputPacket::decode,
                DoctorCarInputPacket::handle);
        CHANNEL.registerMessage(packetId++, DoctorCarSirenPacket.class,
                DoctorCarSirenPacket::encode,
                DoctorCarSirenPacket::decode,
                DoctorCarSirenPacket::handle);
        CHANNEL.registerMessage(packetId++, DoctorCarDoorPacket.class,
                DoctorCarDoorPacket::encode,
                DoctorCarDoorPacket::decode,
                DoctorCarDoorPacket::handle);
        // The five MobilePowerVehicle packets take ids 15 through 19.
        CHANNEL.registerMessage(packetId++, MobilePowerVehicleInputPacket.class,
                MobilePowerVehicleInputPacket::encode,
                MobilePowerVehicleInputPacket::decode,
                MobilePowerVehicleInputPacket::handle);
        CHANNEL.registerMessage(packetId++, MobilePowerVehicleDoorPacket.class,
                MobilePowerVehicleDoorPacket::encode,
                MobilePowerVehicleDoorPacket::decode,
                MobilePowerVehicleDoorPacket::handle);
        CHANNEL.registerMessage(packetId++, MobilePowerVehicleDeployPacket.class,
                MobilePowerVehicleDeployPacket::encode,
                MobilePowerVehicleDeployPacket::decode,
                MobilePowerVehicleDeployPacket::handle);
        CHANNEL.registerMessage(packetId++, MobilePowerVehicleActionPacket.class,
                MobilePowerVehicleActionPacket::encode,
                MobilePowerVehicleActionPacket::decode,
                MobilePowerVehicleActionPacket::handle);
        CHANNEL.registerMessage(packetId++, MobilePowerVehicleInteractPacket.class,
                MobilePowerVehicleInteractPacket::encode,
                MobilePowerVehicleInteractPacket::decode,
                MobilePowerVehicleInteractPacket::handle);
        // Id 20 is the only registration decoded by a constructor reference, so
        // MedicineBoxActionPacket must have a constructor that takes the FriendlyByteBuf the
        // channel passes.
        CHANNEL.registerMessage(packetId++, MedicineBoxActionPacket.class,
            MedicineBoxActionPacket::encode,
            MedicineBoxActionPacket::new,
            MedicineBoxActionPacket::handle);
        // The generator, small generator, microscope and battery packets take ids 21 to 24, the
        // last ids assigned; a new packet appended after them gets id 25.
        CHANNEL.registerMessage(packetId++, GeneratorActionPacket.class,
            GeneratorActionPacket::encode,
            GeneratorActionPacket::decode,
            GeneratorActionPacket::handle);
        CHANNEL.registerMessage(packetId++, SmallGeneratorActionPacket.class,
            SmallGeneratorActionPacket::encode,
            SmallGeneratorActionPacket::decode,
            SmallGeneratorActionPacket::handle);
        CHANNEL.registerMessage(packetId++, MicroscopeActionPacket.class,
            MicroscopeActionPacket::encode,
            MicroscopeActionPacket::decode,
            MicroscopeActionPacket::handle);
        CHANNEL.registerMessage(packetId++, BatteryOutputPacket.class,
            BatteryOutputPacket::encode,
            BatteryOutputPacket::decode,
            BatteryOutputPacket::handle);
    }
}
