// Stand-in for Minecraft's StructureTemplateManager (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Structure templates from the classpath: data/<ns>/structures/<path>.json, the vanilla template
 * layout written as JSON (size, palette of Name/Properties, blocks of pos/state/nbt).
 */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> cache = new HashMap<>();

    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return cache.computeIfAbsent(id, this::load);
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        JsonObject json = RegistryAccess.DataFiles.read("data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".json");
        if (json == null) return Optional.empty();
        JsonArray size = json.getAsJsonArray("size");
        List<BlockState> palette = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("palette")) palette.add(state(e.getAsJsonObject()));
        List<StructureTemplate.StructureBlockInfo> blocks = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("blocks")) {
            JsonObject b = e.getAsJsonObject();
            JsonArray p = b.getAsJsonArray("pos");
            CompoundTag nbt = b.has("nbt") ? compound(b.getAsJsonObject("nbt")) : null;
            blocks.add(new StructureTemplate.StructureBlockInfo(
                    new BlockPos(p.get(0).getAsInt(), p.get(1).getAsInt(), p.get(2).getAsInt()),
                    palette.get(b.get("state").getAsInt()), nbt));
        }
        return Optional.of(new StructureTemplate(new BlockPos(size.get(0).getAsInt(), size.get(1).getAsInt(), size.get(2).getAsInt()), blocks));
    }

    private static BlockState state(JsonObject o) {
        ResourceLocation name = new ResourceLocation(o.get("Name").getAsString());
        Block block = ForgeRegistries.BLOCKS.containsKey(name) ? ForgeRegistries.BLOCKS.getValue(name)
                : "minecraft".equals(name.m_135827_()) ? Blocks.vanilla(name.m_135815_()) : Blocks.f_50016_;
        BlockState state = block.m_49966_();
        if (o.has("Properties")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("Properties").entrySet()) {
                for (Property<?> prop : block.m_49965_().m_61092_()) {
                    if (prop.m_61708_().equals(e.getKey())) state = with(state, prop, e.getValue().getAsString());
                }
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> prop, String text) {
        return prop.m_6215_(text).map(v -> state.m_61124_(prop, v)).orElse(state);
    }

    private static CompoundTag compound(JsonObject o) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) tag.m_128365_(e.getKey(), compound(v.getAsJsonObject()));
            else if (v.isJsonArray()) tag.m_128365_(e.getKey(), list(v.getAsJsonArray()));
            else if (v.isJsonPrimitive()) {
                JsonPrimitive p = v.getAsJsonPrimitive();
                if (p.isBoolean()) tag.m_128379_(e.getKey(), p.getAsBoolean());
                else if (p.isString()) tag.m_128359_(e.getKey(), p.getAsString());
                else if (p.getAsDouble() == Math.rint(p.getAsDouble()) && !p.getAsString().contains(".")) tag.m_128405_(e.getKey(), p.getAsInt());
                else tag.m_128347_(e.getKey(), p.getAsDouble());
            }
        }
        return tag;
    }

    private static ListTag list(JsonArray a) {
        ListTag list = new ListTag();
        for (JsonElement v : a) {
            if (v.isJsonObject()) list.add(compound(v.getAsJsonObject()));
            else if (v.isJsonPrimitive()) list.add(StringTag.m_129297_(v.getAsString()));
        }
        return list;
    }
}
