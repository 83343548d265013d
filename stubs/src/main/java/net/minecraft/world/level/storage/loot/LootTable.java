// Stand-in for Minecraft's LootTable (not available here): only what this mod calls.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Rolls a loot table file data/<ns>/loot_tables/<path>.json: pools with constant or uniform rolls
 * over weighted item entries, with minecraft:set_count. Conditions are taken as met. A table that
 * does not exist gives nothing.
 */
public final class LootTable {
    private LootTable() { }

    public static List<ItemStack> roll(ResourceLocation id, RandomSource random) {
        List<ItemStack> loot = new ArrayList<>();
        JsonObject json = RegistryAccess.DataFiles.read("data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json");
        if (json == null || !json.has("pools")) return loot;
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            int rolls = number(pool.get("rolls"), random);
            List<JsonObject> entries = new ArrayList<>();
            int totalWeight = 0;
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                // Entries of other types are dropped before weighing, so an empty entry changes no
                // odds here, unlike Minecraft, where it takes its weight and yields nothing.
                if (!"minecraft:item".equals(entry.get("type").getAsString())) continue;
                entries.add(entry);
                totalWeight += weight(entry);
            }
            for (int r = 0; r < rolls && totalWeight > 0; r++) {
                int pick = random.m_188503_(totalWeight);
                for (JsonObject entry : entries) {
                    pick -= weight(entry);
                    if (pick >= 0) continue;
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
                    if (item != null) {
                        ItemStack stack = new ItemStack(item);
                        if (entry.has("functions")) {
                            for (JsonElement f : entry.getAsJsonArray("functions")) {
                                JsonObject fn = f.getAsJsonObject();
                                if ("minecraft:set_count".equals(fn.get("function").getAsString())) stack.m_41764_(number(fn.get("count"), random));
                            }
                        }
                        // The stack is added at whatever count it was given, while Minecraft
                        // splits counts above the item's stack limit into several stacks.
                        if (!stack.m_41619_()) loot.add(stack);
                    }
                    break;
                }
            }
        }
        return loot;
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    private static int number(JsonElement n, RandomSource random) {
        if (n == null) return 1;
        if (n.isJsonPrimitive()) return n.getAsInt();
        JsonObject o = n.getAsJsonObject();
        if (o.has("min")) {
            int min = (int) Math.floor(o.get("min").getAsDouble()), max = (int) Math.floor(o.get("max").getAsDouble());
            return min + random.m_188503_(Math.max(1, max - min + 1));
        }
        // A number object with neither min nor value, such as a binomial one, counts as 1 here.
        return o.has("value") ? o.get("value").getAsInt() : 1;
    }
}
