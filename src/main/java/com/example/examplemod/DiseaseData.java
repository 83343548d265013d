/*
 * Declares DiseaseData as an empty class with no state or behaviour.
 */
package com.example.examplemod;

public class DiseaseData {
}
