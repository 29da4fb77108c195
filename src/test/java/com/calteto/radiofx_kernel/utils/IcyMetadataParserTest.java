/*
 * Checks IcyMetadataParser.parseStreamTitle on metadata blocks built as a stream sends them: text
 * padded with NUL bytes to whole 16-byte units. The tests cover titles that hold quotes and
 * semicolons, and blocks with no title, an empty title or no bytes at all.
 */
package com.calteto.radiofx_kernel.utils;

import static com.calteto.radiofx_kernel.utils.IcyMetadataParser.parseStreamTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class IcyMetadataParserTest {

    private static byte[] block(String text, java.nio.charset.Charset charset) {
        byte[] b = text.getBytes(charset);
        // Rounds up to the next multiple of 16 and adds a full unit when the length already is
        // one: 62 bytes become 64, 64 become 80, so at least one NUL always follows.
        return Arrays.copyOf(b, (b.length / 16 + 1) * 16);   // NUL padded to 16-byte units
    }

    @Test
    public void titlesMayHoldQuotesAndSemicolons() {
        assertEquals("Guns N' Roses - Don't Cry; Live",
                parseStreamTitle(block("StreamTitle='Guns N' Roses - Don't Cry; Live';StreamUrl='';", StandardCharsets.UTF_8)));
        assertEquals("It's';over", parseStreamTitle(block("StreamTitle='It's';over';", StandardCharsets.UTF_8)));
    }

    @Test
    public void blocksWithoutATitle() {
        // An all-NUL block, an empty array and a block with only StreamUrl give null; an empty
        // quoted title gives an empty string instead.
        assertNull(parseStreamTitle(new byte[16]));
        assertNull(parseStreamTitle(new byte[0]));
        assertNull(parseStreamTitle(block("StreamUrl='x';", StandardCharsets.UTF_8)));
        assertEquals("", parseStreamTitle(block("StreamTitle='';", StandardCharsets.UTF_8)));
    }
}
