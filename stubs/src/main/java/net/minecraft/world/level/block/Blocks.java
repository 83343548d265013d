// Stand-in for Minecraft's Blocks (not available here): only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla blocks the mod names. Those whose identity the callers make clear carry their
 * vanilla registry name; the others are plain distinct stone-like blocks with no registry name.
 */
public class Blocks {
    /**
     * Unlike Minecraft, where each of these blocks has its own class and settings, every field
     * here without a registry name is a bare Block of hardness 1.5 with no states. Those fields
     * act alike and differ only by identity.
     */
    public static final Block f_152481_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_220844_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50016_ = named("air", new AirBlock(Properties.m_284310_().air()));
    public static final Block f_50034_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50035_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50036_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50050_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50051_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50052_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50055_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50063_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50064_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50071_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50076_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50078_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50079_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50081_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50082_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    /**
     * Minecraft's fire is a FireBlock that spreads, burns out and gives light. Here it is a
     * BaseFireBlock with none of that, only no collision and replaceable.
     */
    public static final Block f_50083_ = named("fire", new BaseFireBlock(Properties.m_284310_().noCollision().replaceable()));
    /**
     * Minecraft's chest has facing, type and waterlogged states. This chest has none, so every
     * chest is the same single state.
     */
    public static final Block f_50087_ = named("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F).m_60955_()));
    public static final Block f_50091_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50092_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50093_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50094_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50111_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50112_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50113_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50114_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50115_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50120_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50121_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50125_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50130_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50131_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50133_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50139_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50140_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50155_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50165_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50167_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50183_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50186_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50187_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50188_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50189_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50190_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50191_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50201_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50222_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50223_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50224_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50225_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50249_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50250_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50255_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50276_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50322_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50335_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50359_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50360_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50395_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50396_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    /**
     * A plain Block here, not Minecraft's grass block, so it never spreads to dirt or turns back
     * into dirt.
     */
    public static final Block f_50440_ = named("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50444_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50470_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50471_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50473_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    /**
     * Hardness 0.6 here, while Minecraft's dirt has strength 0.5.
     */
    public static final Block f_50493_ = named("dirt", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50617_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50618_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50619_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50620_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50621_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50622_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50623_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50624_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50625_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    /**
     * Minecraft's jigsaw block carries an orientation state. This one has no states, only the same
     * unbreakable strength.
     */
    public static final Block f_50678_ = named("jigsaw", new JigsawBlock(Properties.m_284310_().strength(-1.0F, 3600000.0F)));
    public static final Block f_50679_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50680_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50681_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50682_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50715_ = new Block(Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50752_ = named("bedrock", new Block(Properties.m_284310_().strength(-1.0F, 3600000.0F)));
    /**
     * Minecraft's water block has a level state. This one has none, so every water block here is a
     * source.
     */
    public static final Block f_49990_ = named("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_().m_60978_(100.0F)));
    // A host block the mod does not name: a redstone source for the player to place.
    public static final Block REDSTONE_BLOCK = named("redstone_block", new PoweredBlock(Properties.m_284310_().m_60978_(5.0F)));

    /**
     * The vanilla block of that name: one the mod names, or else a plain solid block made (and
     * registered) the first time a data file (a structure template) names it.
     */
    public static synchronized Block vanilla(String path) {
        // No such method in Minecraft, whose block registry is fixed after startup. Here a path
        // not yet registered makes a new hardness-1.5 block and registers it, so later calls with
        // that path get the same block.
        ResourceLocation rl = new ResourceLocation("minecraft", path);
        // Holding the class lock across this check and the registration below stops two threads
        // from both registering a new block for one path.
        if (ForgeRegistries.BLOCKS.containsKey(rl)) return ForgeRegistries.BLOCKS.getValue(rl);
        return named(path, new Block(Properties.m_284310_().m_60978_(1.5F)));
    }

    private static Block named(String path, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", path), block);
        return block;
    }
}
