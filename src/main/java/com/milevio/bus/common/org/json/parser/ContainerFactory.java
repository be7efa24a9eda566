package com.milevio.bus.common.org.json.parser;

import java.util.List;
import java.util.Map;

/**
 * Container factory for creating containers for JSON object and JSON array.
 * 
 */
public interface ContainerFactory {
	/**
	 * @return A instance of implementation of Map which is used to store json
	 *         object.
	 */
	Map createObjectContainer();

	/**
	 * @return A instance of implementation of List which is used to store json
	 *         array.
	 */
	List creatArrayContainer();
}
