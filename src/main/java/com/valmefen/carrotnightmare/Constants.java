/*
 * Declares an empty final class with no fields or methods.
 */
package com.valmefen.carrotnightmare;

public final class Constants {
}
