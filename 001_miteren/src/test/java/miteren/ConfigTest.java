/*
 * Reads INI text into a Signature tree through AsmUtil, applies the tree onto a TweakConfig,
 * stores the config back into a tree and writes trees to files. read writes its text into the
 * JUnit temp directory and parses it from there, and defaults parses the config.ini resource from
 * the class path. The tests cover merging a file over the defaults, the write and read round trip,
 * and rejection of malformed lines and out-of-range values.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
	@TempDir
	Path dir;

	private Signature read(String text) throws Exception {
		// Each call overwrites the same file, so every parse sees only its own text.
		Path file = dir.resolve("miteren.ini");
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		return AsmUtil.readConfigFile(file);
	}

	private static Signature defaults() throws Exception {
		return AsmUtil.readConfigResource(ConfigTest.class.getClassLoader(), "miteren/config.ini");
	}

	@Test
	void defaultsHoldEverySetting() throws Exception {
		TweakConfig config = new TweakConfig();
		Signature defaults = defaults();
		AsmUtil.applyConfig(defaults, config);
		assertTrue(config.config.enabled);
		assertEquals(260, config.config.frameLimit);
		assertEquals(Collections.emptyList(), config.disabledQuirks);
		// storing adds every setting the resource lacks, so an unchanged tree means it lacks none
		AsmUtil.storeConfig(config, defaults);
		// A freshly read copy of the resource must equal the tree that the store went into.
		assertEquals(defaults(), defaults);
	}

	@Test
	void fileOverDefaultsIsMergedAndKept() throws Exception {
		TweakConfig config = new TweakConfig();
		Signature merged = defaults();
		AsmUtil.applyConfig(merged, config);
		// The text holds a comment line, an override, a key that no setting uses, a key under the
		// worldrenderer updates section and a bare entry under disabledQuirks.
		Signature file = read("# edited\n[general]\nframeLimit = 120\nunknown = 1\n[worldrenderer updates]\nc_270 = syncte\n[disabledQuirks]\nquirk\n");
		// Applied after the defaults, the file changes only the settings it names; enabled keeps
		// its default value.
		AsmUtil.applyConfig(file, config);
		AsmUtil.storeConfig(config, merged);
		assertEquals(120, config.config.frameLimit);
		assertTrue(config.config.enabled);
		assertEquals(SyncMode.syncte, config.worldRendererUpdates.get("c_270"));
		assertEquals(Arrays.asList("quirk"), config.disabledQuirks);
		// The merged tree holds every setting, so it differs from the sparse file tree.
		assertNotEquals(file, merged);

		Path written = dir.resolve("written.ini");
		AsmUtil.writeConfig(merged, written);
		Signature again = AsmUtil.readConfigFile(written);
		// Writing and reading back must give an equal tree, and applying that tree must give the
		// same values again.
		assertEquals(merged, again);
		TweakConfig reread = new TweakConfig();
		AsmUtil.applyConfig(again, reread);
		assertEquals(120, reread.config.frameLimit);
		assertEquals(Arrays.asList("quirk"), reread.disabledQuirks);
	}

	static class Checked {
		/**
		 * Each field carries one range annotation. The bad section breaks each one: count 11 is
		 * above max 10, ratio is Infinity, and alpha is 1.5, which is outside Normalized.
		 */
		@ConfigKey(name = "count") @ValueRange(min = 1, max = 10) public int count;
		@ConfigKey(name = "ratio") @DoubleRange(enabled = true) public double ratio;
		@ConfigKey(name = "alpha") @Normalized public float alpha;
	}

	private static Object resolve(Signature section, String field) throws Exception {
		// Checks one field against its own annotations, outside any TweakConfig.
		return AsmUtil.resolveValue(section, null, Checked.class.getField(field).getGenericType(), Checked.class.getField(field));
	}

	@Test
	void badFilesAndValuesAreRejected() throws Exception {
		assertEquals("Line 2: entry outside of a section", assertThrows(LineParseException.class, () -> read("\nkey = 1\n")).getMessage());
		assertEquals("Line 1: missing ']'", assertThrows(LineParseException.class, () -> read("[general\n")).getMessage());
		// "yes" is not accepted as a value for the boolean enabled.
		assertThrows(IllegalArgumentException.class, () -> AsmUtil.applyConfig(read("[general]\nenabled = yes\n"), new TweakConfig()));

		Signature ok = read("[checked]\ncount = 10\nratio = 2.0\nalpha = 1.0\n");
		Signature bad = read("[checked]\ncount = 11\nratio = Infinity\nalpha = 1.5\n");
		// params.get(0) is the one section that the text declares.
		Signature section = (Signature) ok.params.get(0);
		assertEquals(10, resolve(section, "count"));
		assertEquals(2.0, resolve(section, "ratio"));
		assertEquals(1.0f, resolve(section, "alpha"));
		for (String field : new String[] { "count", "ratio", "alpha" })
			assertThrows(IllegalArgumentException.class, () -> resolve((Signature) bad.params.get(0), field), field);
	}
}
