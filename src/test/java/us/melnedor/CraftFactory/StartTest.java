/*
 * A save with nothing built must still write all five .cf files under plugins/CraftFactory.
 */
package us.melnedor.CraftFactory;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StartTest extends ServerTest {

	@Test
	public void worldSaveWritesTheFiveFiles() {
		act("save");
		for (String name : new String[] {"factories", "pipelines", "smeltplants", "farmers", "miners"}) {
			assertTrue(name, new File("plugins/CraftFactory/" + name + ".cf").exists());
		}
	}
}
