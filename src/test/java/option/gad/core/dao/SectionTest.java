/*
 * Checks that getType tells null, empty, bracketed and half-bracketed lines apart, and how a
 * section splits and prints its lines.
 */
package option.gad.core.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SectionTest {
	@Test
	public void testSection() {
		assertEquals(Section.TYPE_EOF, Section.getType(null));
		assertEquals(Section.TYPE_SPACE, Section.getType(""));
		assertEquals(Section.TYPE_SECTION, Section.getType(Section.toSectionString("unit")));
		assertEquals(Section.TYPE_DATA, Section.getType("[unit"));

		Section section = new Section();
		section.setSectionName("unit");
		section.addData("a,,b");
		section.addData("c");
		// Expects the empty field between the commas to be dropped, giving two elements, not
		// three.
		assertArrayEquals(new String[] { "a", "b" }, section.getSplitData(0, ","));
		assertEquals("[unit]\na,,b\nc\n", section.toString());
	}
}
