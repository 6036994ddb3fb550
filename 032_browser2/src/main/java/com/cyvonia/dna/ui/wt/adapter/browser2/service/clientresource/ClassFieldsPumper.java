/*
 * Turns two property sources into JSON objects for the client script. The first is the declared
 * fields of JWTProperty, read by reflection, and the second is the named defaults from
 * PropertyDefaultValue. ClientResourceService embeds both results in its widget JavaScript bundle.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource;

import com.cyvonia.dna.ui.common.defaults.PropertyDefaultValue;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;

public class ClassFieldsPumper
{
	public static StreamedJSONObject getJWTProperty ()
	{
		final StreamedJSONObject json = new StreamedJSONObject ();
		final Field[] fields = JWTProperty.class
		.getDeclaredFields ();
		for (int i = 0; i < fields.length; i++)
		{
			final Field field = fields[i];
			try
			{
				final String name = field.getName ();
				// A field whose read fails with one of the caught exceptions is logged and left
				// out of the object. Array values are wrapped in StreamedJSONArray so they
				// serialize as JSON arrays, and all other values are put as they are.
				final Object value = field.get (name);
				if (value.getClass ().isArray ())
				{
					json.put (name, new StreamedJSONArray (value));
				}
				else
				{
					json.put (name, value);
				}
			}
			catch (final IllegalArgumentException e)
			{
				LogUtil.log (e);
			}
			catch (final IllegalAccessException e)
			{
				LogUtil.log (e);
			}
			catch (final JSONException e)
			{
				LogUtil.log (e);
			}

		}
		return json;
	}

	public static StreamedJSONObject getPropertyDefaultValue ()
	{
		final StreamedJSONObject json = new StreamedJSONObject ();
		final Iterator<String> names = PropertyDefaultValue.iteratorPropertyNames ();

		// Each property name becomes one key; a put that fails is logged and the loop moves on to
		// the next name.
		while (names.hasNext ())
		{
			final String name = names.next ();
			final Object value = PropertyDefaultValue.getValue (name);
			try
			{
				json.put (name, value);

			}
			catch (final JSONException e)
			{
				LogUtil.log (e);
			}
		}
		return json;

	}
}
