// Stand-in for Forge's FMLCommonSetupEvent (not available here): only what this mod calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
