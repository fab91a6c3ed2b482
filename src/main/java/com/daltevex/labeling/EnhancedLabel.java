package com.daltevex.labeling;

public class EnhancedLabel<Color, Font> {
    public enum Effect { None, Plain, Emphasize, Glow, Outline }
    public enum Rendering { Clip, WordWrap }
}
