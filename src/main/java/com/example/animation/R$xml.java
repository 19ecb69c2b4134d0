package com.example.animation;

/**
 * Declares R$xml as an empty final class with only a private constructor.
 */
public final class R$xml {
    private R$xml() {}
}
