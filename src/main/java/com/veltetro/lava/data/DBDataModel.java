/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.veltetro.lava.data;

public class DBDataModel {

}
