/*
 * Round-trips text through Secret after initKey. It checks the sealed JSON's v and hex c fields,
 * and that a changed t field stops decoding.
 */
package com.velrario.linggan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SecretTest {

	@Test
	public void encodeThenDecodeGivesTheTextBack() throws Exception {
		Secret.initKey("theme-key", "2");
		String text = "{\"a\":\"3300\",\"b\":\"海边的夏天\"}";
		JSONObject sealed = new JSONObject(Secret.encode(text));
		assertEquals("2", sealed.getString("v"));
		assertTrue(sealed.getString("c").matches("[0-9a-f]+"));
		assertEquals(text, Secret.decode(sealed.toString()));

		// another time makes another key, so the text does not come back
		sealed.put("t", sealed.getLong("t") + 1);
		// A changed t gives an empty string, while empty input gives null.
		assertEquals("", Secret.decode(sealed.toString()));
		assertNull(Secret.decode(""));
	}
}
