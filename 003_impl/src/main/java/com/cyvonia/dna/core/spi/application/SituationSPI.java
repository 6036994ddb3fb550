package com.cyvonia.dna.core.spi.application;

import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.core.spi.publish.SpaceToken;

import java.util.Locale;

/**
 * The side of a situation that the user interface drives.
 */
public interface SituationSPI extends Situation, ContextSPI {

	/**
	 * A situation under this one.
	 */
	public SituationSPI newSubSituation(SpaceToken space);

	/**
	 * A situation under this one, for a layer of the user interface.
	 */
	public SituationSPI newSubSituation(SpaceToken space, Class<?> layerClass);

	/**
	 * Closes the situation and its sub situations.
	 */
	public void close();

	/**
	 * The name of the layer class the situation was made for, "" if none.
	 */
	public String getLayer();

	public Locale getLocale();
}
