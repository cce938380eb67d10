package de.selnora.android.service;

/**
 * Declares an empty public class with no fields or methods.
 */
public class MapPinService {
}
