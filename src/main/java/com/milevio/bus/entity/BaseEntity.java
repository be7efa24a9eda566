/*
 * Empty serializable base for entities, with a fixed serialVersionUID.
 */
package com.milevio.bus.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
