/*
 * Declares an empty class with no fields or methods.
 */
package com.example.examplemod.clinic;

public class VillageClinicInjector {
}
