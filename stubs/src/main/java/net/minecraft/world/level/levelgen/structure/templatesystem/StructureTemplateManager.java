// Stand-in for Minecraft's StructureTemplateManager (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Structure templates from the classpath: data/<ns>/structures/<path>.nbt, gzipped binary NBT in the vanilla
 * template layout (size, palette of Name/Properties, blocks of pos/state/nbt).
 */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> cache = new HashMap<>();

    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return cache.computeIfAbsent(id, this::load);
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        String resource = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        CompoundTag root;
        try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) return Optional.empty();
            root = NbtIo.readCompressed(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
        List<BlockState> palette = new ArrayList<>();
        // Only the single palette list and the blocks are read; Minecraft also reads "palettes"
        // and "entities" and upgrades data saved by older game versions.
        ListTag paletteTag = root.m_128437_("palette", 10);
        for (int i = 0; i < paletteTag.size(); i++) palette.add(state(paletteTag.m_128728_(i)));
        List<StructureTemplate.StructureBlockInfo> blocks = new ArrayList<>();
        ListTag blocksTag = root.m_128437_("blocks", 10);
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag b = blocksTag.m_128728_(i);
            CompoundTag nbt = b.m_128425_("nbt", 10) ? b.m_128469_("nbt") : null;
            blocks.add(new StructureTemplate.StructureBlockInfo(pos(b.m_128437_("pos", 3)), palette.get(b.m_128451_("state")), nbt));
        }
        return Optional.of(new StructureTemplate(pos(root.m_128437_("size", 3)), blocks));
    }

    private static BlockPos pos(ListTag xyz) {
        return new BlockPos(xyz.getInt(0), xyz.getInt(1), xyz.getInt(2));
    }

    private static BlockState state(CompoundTag o) {
        ResourceLocation name = new ResourceLocation(o.m_128461_("Name"));
        Block block = ForgeRegistries.BLOCKS.containsKey(name) ? ForgeRegistries.BLOCKS.getValue(name)
                : "minecraft".equals(name.m_135827_()) ? Blocks.vanilla(name.m_135815_()) : Blocks.f_50016_;
        BlockState state = block.m_49966_();
        CompoundTag props = o.m_128469_("Properties");
        for (String key : props.m_128431_()) {
            for (Property<?> prop : block.m_49965_().getProperties()) {
                if (prop.getName().equals(key)) state = with(state, prop, props.m_128461_(key));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> prop, String text) {
        return prop.getValue(text).map(v -> state.m_61124_(prop, v)).orElse(state);
    }
}
