/*
 * An empty class with no fields or methods; it carries no data.
 */
package com.milevio.bus.activity.tourism.entity;

public class FigureEntity {

}
