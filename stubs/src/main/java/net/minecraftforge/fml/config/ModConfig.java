// Stand-in for Forge's ModConfig (not available here): only what this mod calls.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    /**
     * Only COMMON; Forge also has CLIENT and SERVER.
     */
    public enum Type {
        COMMON
    }

    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase() + ".toml";
    }

    /** Loads {@code <dir>/<modid>-<type>.toml} into the spec when that file exists. */
    public void load(Path dir) {
        Path file = dir.resolve(fileName);
        if (Files.isRegularFile(file)) spec.setConfig(new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR));
    }
}
