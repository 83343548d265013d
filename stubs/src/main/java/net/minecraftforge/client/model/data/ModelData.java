// Stand-in for Forge's ModelData (not available here): only what this mod calls.
package net.minecraftforge.client.model.data;

public class ModelData {
}
