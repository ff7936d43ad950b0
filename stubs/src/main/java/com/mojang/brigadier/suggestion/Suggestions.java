// Stand-in for Brigadier: suggestion list (suggestions are not shown by this host).
package com.mojang.brigadier.suggestion;

public class Suggestions { }
