// Stand-in for Minecraft's ServerPlayer (not available here): only what this mod calls.
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    @Nullable public AbstractContainerMenu containerMenu;
    private int containerCounter;
    @Nullable private BlockPos mining;
    private float miningProgress;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Opens the provider's menu, and the open-screen packet opens it on this player's client (with no extra data). */
    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        OptionalInt windowId = openServerMenu(provider);
        windowId.ifPresent(id -> net.minecraftforge.network.NetworkHooks.openOnClient(this, provider, id, null));
        return windowId;
    }

    /** Opens the provider's menu on the server side only; empty when it gives none. */
    public OptionalInt openServerMenu(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** The command source for commands this player runs: an operator (permission level 4). */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, 4);
    }

    /** Closes the open menu (the menu's removed hook runs). */
    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.m_6877_(this);
            containerMenu = null;
        }
    }

    /** The player tick; an open menu that is no longer valid closes, with its screen, else it sends its changes to the client side. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (containerMenu != null && !containerMenu.m_6875_(this)) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (this == net.minecraftforge.network.NetworkHooks.localPlayer() && mc.f_91080_ instanceof
                    net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> screen && screen.m_6262_() == containerMenu.remote) {
                mc.m_91152_(null);
            }
            closeContainer();
        }
        if (containerMenu != null) {
            containerMenu.m_38946_();
        }
        if (mining != null) {
            tickMining();
        }
    }

    // ---- player actions driven by the launcher and tests -----------------------------------

    /** Right click on a block: Forge's RightClickBlock, then the block's use, then the held item's useOn. */
    public InteractionResult interactBlock(InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        ItemStack stack = m_21120_(hand);
        boolean bypassBlock = m_6144_() && (!m_21205_().m_41619_() || !m_21206_().m_41619_());
        if (!bypassBlock) {
            BlockState state = m_9236_().m_8055_(pos);
            InteractionResult result = state.m_60664_(m_9236_(), this, hand, hit);
            if (result.consumesAction()) {
                return result;
            }
        }
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        return stack.m_41720_().m_6225_(new UseOnContext(this, hand, hit));
    }

    /** Right click with the held item: Forge's RightClickItem, then the item's use (longer uses finish in the tick). */
    public InteractionResult useItem(InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        ItemStack after = result.getObject();
        if (after != stack) {
            m_21008_(hand, after);
        }
        return result.getResult();
    }

    /**
     * Right click on an entity: Forge's EntityInteractSpecific and EntityInteract, the entity's
     * interact, then the held item's interactLivingEntity; a PASS falls through to using the item.
     */
    public InteractionResult interactEntity(Entity target, InteractionHand hand) {
        Vec3 local = new Vec3(0.0, target.getBbHeight() / 2.0, 0.0);
        PlayerInteractEvent.EntityInteractSpecific specific = new PlayerInteractEvent.EntityInteractSpecific(this, hand, target, local);
        if (MinecraftForge.EVENT_BUS.post(specific)) {
            return specific.getCancellationResult();
        }
        PlayerInteractEvent.EntityInteract interact = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(interact)) {
            return interact.getCancellationResult();
        }
        InteractionResult result = target.m_6096_(this, hand);
        if (result.consumesAction()) {
            return result;
        }
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && target instanceof LivingEntity living) {
            result = stack.m_41720_().m_6880_(stack, this, living, hand);
            if (result.consumesAction()) {
                if (stack.m_41619_()) {
                    m_21008_(hand, ItemStack.f_41583_);
                }
                return result;
            }
        }
        return useItem(hand);
    }

    /** Pressing the attack button on a block: Forge's LeftClickBlock, then, unless cancelled, mining it in the ticks that follow. */
    public boolean startMining(BlockPos pos, Direction face) {
        mining = null;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(this, pos, face))) {
            return false;
        }
        mining = pos;
        miningProgress = 0.0F;
        return true;
    }

    /**
     * One tick of mining: the speed Forge's BreakSpeed leaves (1 for a hand) over the block's hardness, over 30,
     * or over 100 when the block would yield nothing to the held item; a full count breaks it.
     */
    private void tickMining() {
        BlockState state = m_9236_().m_8055_(mining);
        PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(this, state, 1.0F, mining);
        MinecraftForge.EVENT_BUS.post(speed);
        miningProgress += speed.getNewSpeed() / state.m_60800_(m_9236_(), mining) / (canHarvest(state) ? 30.0F : 100.0F);
        if (miningProgress >= 1.0F) {
            BlockPos pos = mining;
            mining = null;
            breakBlock(pos);
        }
    }

    /** Whether the block yields its loot to this player: it needs no correct tool, or the held item is one for it. */
    private boolean canHarvest(BlockState state) {
        return !state.m_60734_().properties().requiresCorrectTool() || m_21205_().m_41720_().isCorrectToolForDrops(state);
    }

    /**
     * Breaking a block: Forge's BreakEvent, the block's playerWillDestroy, then removal with drops (none in
     * creative, nor when the block needs a correct tool that the player does not hold).
     */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))) {
            return false;
        }
        state.m_60734_().m_5707_(m_9236_(), pos, state, this);
        return m_9236_().m_46961_(pos, !m_7500_() && canHarvest(state));
    }

    /**
     * Crafting in the inventory's 2x2 grid holding these stacks: the shapeless recipe of the data files
     * (data/<ns>/recipes) whose ingredients the stacks match one for one makes the result; Forge's
     * ItemCraftedEvent sees it with the grid, one of each stack is used up and the result goes to the
     * inventory. Answers a copy of what was made; empty when no recipe matches.
     */
    public ItemStack craft(ItemStack... grid) {
        for (JsonObject recipe : RegistryAccess.DataFiles.list("recipes").values()) {
            if (!"minecraft:crafting_shapeless".equals(recipe.get("type").getAsString()) || !matches(recipe.getAsJsonArray("ingredients"), grid)) continue;
            JsonObject out = recipe.getAsJsonObject("result");
            ItemStack result = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(out.get("item").getAsString())), out.has("count") ? out.get("count").getAsInt() : 1);
            class Grid extends SimpleContainer implements CraftingContainer {
                Grid() { super(grid.length); for (int i = 0; i < grid.length; i++) m_6836_(i, grid[i]); }
            }
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(this, result, new Grid()));
            for (ItemStack stack : grid) stack.m_41774_(1);
            ItemStack made = result.m_41777_();
            if (!result.m_41619_() && !m_150109_().m_36054_(result)) m_36176_(result, false);
            return made;
        }
        return ItemStack.f_41583_;
    }

    /** Each ingredient (an {"item"} or a list of them) takes one unused stack of its items; no stack is left over. */
    private static boolean matches(JsonArray ingredients, ItemStack[] grid) {
        List<ItemStack> left = new ArrayList<>();
        for (ItemStack stack : grid) if (!stack.m_41619_()) left.add(stack);
        for (JsonElement ingredient : ingredients) {
            List<String> ids = new ArrayList<>();
            for (JsonElement option : ingredient.isJsonArray() ? ingredient.getAsJsonArray() : List.of(ingredient)) {
                if (option.getAsJsonObject().has("item")) ids.add(option.getAsJsonObject().get("item").getAsString());
            }
            ItemStack found = left.stream().filter(s -> ids.contains(ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString())).findFirst().orElse(null);
            if (found == null) return false;
            left.remove(found);
        }
        return left.isEmpty();
    }
}
