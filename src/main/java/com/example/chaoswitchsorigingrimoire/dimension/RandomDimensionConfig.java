/*
 * Holds the full set of parameters for one generated dimension: world shape, biome choice, terrain
 * and structure toggles, block swap rules, visual colours and particles, and gameplay multipliers.
 * A config comes from one of two paths. The int constructor rolls every value from a Random seeded
 * with the dimension ID. The Builder assembles exact values and is what deserialize uses to
 * rebuild a saved config from its tag. The two paths meet in serialize and deserialize, which must
 * use the same keys. Apart from the access-tracking fields and the persistence flag, every field
 * is set once at construction.
 */
package com.example.chaoswitchsorigingrimoire.dimension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Configuration class for random dimensions.
 * Stores all parameters that define a dimension's properties and behavior.
 * Supports serialization/deserialization for persistence.
 */
public class RandomDimensionConfig {
    
    // Basic dimension properties
    private final int dimensionId;
    /**
     * Set equal to dimensionId by the int constructor, but the Builder accepts any value, so a
     * deserialized config keeps whatever seed was saved.
     */
    private final long seed;
    /**
     * Not final: recordAccess overwrites this with the current wall-clock millis each time the
     * dimension is used.
     */
    private long lastAccessTime;
    /**
     * Starts at 1 for a freshly rolled config; recordAccess adds one per call.
     */
    private int accessCount;
    /**
     * Mutable through setPersistent; both constructors otherwise start it from their input (false
     * for a rolled config).
     */
    private boolean isPersistent;
    
    // Dimension properties
    private final boolean hasSkylight;
    private final boolean hasCeiling;
    private final boolean ultraWarm;
    private final boolean natural;
    private final boolean bedWorks;
    private final boolean respawnAnchorWorks;
    /**
     * When rolled, this lies in [0.1, 8.1), because nextDouble() is in [0, 1) before the scale and
     * offset are applied.
     */
    private final double coordinateScale;
    private final float ambientLight;
    private final int minY;
    private final int height;
    private final int logicalHeight;
    
    // Biome source parameters
    private final String biomeSourceType;
    /**
     * Never empty: the int constructor falls back to a single entry and Builder.build() rejects an
     * empty list.
     */
    private final List<ResourceLocation> biomes;
    /**
     * When rolled, this is 1 to 5 inclusive.
     */
    private final int checkerboardSize;
    
    // Chunk generator parameters
    private final String chunkGeneratorType;
    /**
     * When rolled, this is either exactly 63 or a value from 32 to 63.
     */
    private final int seaLevel;
    private final boolean generateCaves;
    private final boolean generateRavines;
    private final boolean generateLakes;
    private final boolean generateDungeons;
    private final boolean generateStrongholds;
    private final boolean generateVillages;
    private final boolean generateMineshafts;
    private final boolean generateMonuments;
    private final boolean generateTemples;
    private final boolean generateBastions;
    private final boolean generateFortresses;
    private final boolean generateEndCities;
    private final int flatLayerHeight;
    /**
     * Stored as the block's registry key in string form, not as a Block, so it can be written to
     * and read from a string tag directly.
     */
    private final String flatLayerBlock;
    
    // Block replacement rules
    private final Map<String, String> blockReplacements;
    
    // Visual effects
    private final int skyColor;
    /**
     * When rolled, each of the six colour ints lies in 0 to 0xFFFFFE, because nextInt(0xFFFFFF)
     * excludes its bound.
     */
    private final int fogColor;
    private final int waterColor;
    private final int waterFogColor;
    private final int foliageColor;
    private final int grassColor;
    private final float cloudHeight;
    private final boolean hasParticles;
    private final String particleType;
    /**
     * When rolled, this lies in [0.1, 1.0).
     */
    private final float particleDensity;
    
    // Gameplay parameters
    private final boolean allowAnimals;
    private final boolean allowMonsters;
    private final boolean allowVillagers;
    private final boolean dayCycle;
    /**
     * When rolled, this lies in [0.5, 2.0).
     */
    private final float dayLength;
    private final boolean weatherCycle;
    private final float fallDamageMultiplier;
    private final float entitySpawnMultiplier;
    
    /**
     * Private constructor used by the builder.
     */
    private RandomDimensionConfig(Builder builder) {
        // Copies every builder value one to one, so the config does not depend on the builder
        // after construction.
        this.dimensionId = builder.dimensionId;
        this.seed = builder.seed;
        this.lastAccessTime = builder.lastAccessTime;
        this.accessCount = builder.accessCount;
        this.isPersistent = builder.isPersistent;
        this.hasSkylight = builder.hasSkylight;
        this.hasCeiling = builder.hasCeiling;
        this.ultraWarm = builder.ultraWarm;
        this.natural = builder.natural;
        this.bedWorks = builder.bedWorks;
        this.respawnAnchorWorks = builder.respawnAnchorWorks;
        this.coordinateScale = builder.coordinateScale;
        this.ambientLight = builder.ambientLight;
        this.minY = builder.minY;
        this.height = builder.height;
        this.logicalHeight = builder.logicalHeight;
        this.biomeSourceType = builder.biomeSourceType;
        // The copy is taken before wrapping, so later addBiome calls on the same builder cannot
        // change this config, and callers of getBiomes cannot modify the list.
        this.biomes = Collections.unmodifiableList(new ArrayList<>(builder.biomes));
        this.checkerboardSize = builder.checkerboardSize;
        this.chunkGeneratorType = builder.chunkGeneratorType;
        this.seaLevel = builder.seaLevel;
        this.generateCaves = builder.generateCaves;
        this.generateRavines = builder.generateRavines;
        this.generateLakes = builder.generateLakes;
        this.generateDungeons = builder.generateDungeons;
        this.generateStrongholds = builder.generateStrongholds;
        this.generateVillages = builder.generateVillages;
        this.generateMineshafts = builder.generateMineshafts;
        this.generateMonuments = builder.generateMonuments;
        this.generateTemples = builder.generateTemples;
        this.generateBastions = builder.generateBastions;
        this.generateFortresses = builder.generateFortresses;
        this.generateEndCities = builder.generateEndCities;
        this.flatLayerHeight = builder.flatLayerHeight;
        this.flatLayerBlock = builder.flatLayerBlock;
        // Copied and wrapped for the same reason as the biome list: the builder can be reused and
        // the getter's map cannot be modified.
        this.blockReplacements = Collections.unmodifiableMap(new HashMap<>(builder.blockReplacements));
        this.skyColor = builder.skyColor;
        this.fogColor = builder.fogColor;
        this.waterColor = builder.waterColor;
        this.waterFogColor = builder.waterFogColor;
        this.foliageColor = builder.foliageColor;
        this.grassColor = builder.grassColor;
        this.cloudHeight = builder.cloudHeight;
        this.hasParticles = builder.hasParticles;
        this.particleType = builder.particleType;
        this.particleDensity = builder.particleDensity;
        this.allowAnimals = builder.allowAnimals;
        this.allowMonsters = builder.allowMonsters;
        this.allowVillagers = builder.allowVillagers;
        this.dayCycle = builder.dayCycle;
        this.dayLength = builder.dayLength;
        this.weatherCycle = builder.weatherCycle;
        this.fallDamageMultiplier = builder.fallDamageMultiplier;
        this.entitySpawnMultiplier = builder.entitySpawnMultiplier;
    }
    
    /**
     * Constructor for creating a new configuration with values randomly
     * generated from the dimension ID.
     * 
     * @param dimensionId The dimension ID
     */
    public RandomDimensionConfig(int dimensionId) {
        // Rolls a whole config from the dimension ID alone. The same ID gives the same values,
        // except lastAccessTime, as long as the same biomes and blocks are registered.
        this.dimensionId = dimensionId;
        // The ID becomes the Random seed, so ID 5 always yields the same sequence of draws and
        // therefore the same config.
        this.seed = dimensionId;
        // Access tracking starts as if the dimension was just visited once.
        this.lastAccessTime = System.currentTimeMillis();
        this.accessCount = 1;
        this.isPersistent = false;
        
        // Use dimension ID as seed for random generation
        Random random = new Random(seed);
        
        // Generate basic dimension properties
        this.hasSkylight = random.nextBoolean();
        this.hasCeiling = random.nextBoolean();
        this.ultraWarm = random.nextBoolean();
        this.natural = random.nextBoolean();
        this.bedWorks = random.nextBoolean();
        this.respawnAnchorWorks = random.nextBoolean();
        this.coordinateScale = 0.1 + random.nextDouble() * 8.0; // 0.1 to 8.1
        // Gives a value in [0, 1).
        this.ambientLight = random.nextFloat() * 1.0f;
        this.minY = -64;
        this.height = 256 + 576; // 832
        this.logicalHeight = 256 + 576; // 832
        
        // Generate biome source parameters
        String[] biomeSourceTypes = {"fixed", "checkerboard", "vanilla_layered", "multi_noise"};
        // Each of the four type strings has an equal chance of being picked.
        this.biomeSourceType = biomeSourceTypes[random.nextInt(biomeSourceTypes.length)];
        this.biomes = new ArrayList<>();
        // This counts draws, not distinct biomes. Repeated picks are skipped, so the final list
        // can be shorter than biomeCount.
        int biomeCount = 1 + random.nextInt(50); // 1 to 50 picks
        // The biomes available depend on what is registered. A different mod set changes the list
        // sizes and so the nextInt bounds, which changes the picks for the same ID.
        Set<ResourceLocation> allBiomesSet = ForgeRegistries.BIOMES.getKeys();
        List<ResourceLocation> allBiomes = new ArrayList<>(allBiomesSet);
        // Drops any key whose m_135815_() value contains "debug", so those biomes can never be
        // picked.
        allBiomes = allBiomes.stream()
            .filter(key -> !key.m_135815_().contains("debug"))
            .collect(Collectors.toList());
        // With no eligible biomes, the list gets a single fallback entry and no draws are spent in
        // the loop.
        if (allBiomes.isEmpty()) {
            // Fallback
            biomes.add(ResourceLocation.parse("plains"));
        } else {
            // Example: with biomeCount 3 and draws landing on A, A, B, the list ends as [A, B]. A
            // repeated pick still uses up one of the iterations.
            for (int i = 0; i < biomeCount && !allBiomes.isEmpty(); i++) {
                ResourceLocation biome = allBiomes.get(random.nextInt(allBiomes.size()));
                // The list is checked with contains, so keeping it duplicate-free costs a linear
                // scan per pick; this is fine at no more than 50 entries.
                if (!biomes.contains(biome)) {
                    biomes.add(biome);
                }
            }
        }
        // Ensures the invariant that the biome list is non-empty, which Builder.build() also
        // enforces for deserialized configs.
        if (biomes.isEmpty()) {
            biomes.add(ResourceLocation.parse("plains"));
        }
        // Gives 1 to 5 inclusive.
        this.checkerboardSize = 1 + random.nextInt(5);
        
        // Generate chunk generator parameters
        String[] chunkGeneratorTypes = {"noise", "flat", "debug"};
        // Each of the three generator type strings is equally likely.
        this.chunkGeneratorType = chunkGeneratorTypes[random.nextInt(chunkGeneratorTypes.length)];
        // The coin flip comes first. On true the value is 63; on false, nextInt(32) gives 0 to 31,
        // so the sea level is 32 to 63.
        this.seaLevel = random.nextBoolean() ? 63 : 32 + random.nextInt(32); // overworld or custom
        
        // Structure generation (randomly enable/disable)
        this.generateCaves = random.nextDouble() > 0.3;
        this.generateRavines = random.nextDouble() > 0.4;
        this.generateLakes = random.nextDouble() > 0.5;
        this.generateDungeons = random.nextDouble() > 0.6;
        this.generateStrongholds = random.nextDouble() > 0.7;
        this.generateVillages = random.nextDouble() > 0.7;
        this.generateMineshafts = random.nextDouble() > 0.6;
        this.generateMonuments = random.nextDouble() > 0.85;
        this.generateTemples = random.nextDouble() > 0.75;
        this.generateBastions = random.nextDouble() > 0.85;
        this.generateFortresses = random.nextDouble() > 0.85;
        this.generateEndCities = random.nextDouble() > 0.85;
        
        // Gives 64 to 127 inclusive.
        this.flatLayerHeight = 64 + random.nextInt(64);
        // The candidate list is fixed, so this choice does not depend on which blocks are
        // registered. Only the index draw below varies.
        List<Block> flatBlocks = getFlatLayerCandidates(random);
        // Stores the chosen block's registry key via toString, in the same "namespace:path" form
        // used for the replacement map.
        this.flatLayerBlock = ForgeRegistries.BLOCKS.getKey(flatBlocks.get(random.nextInt(flatBlocks.size()))).toString();
        
        // Generate block replacement rules
        this.blockReplacements = generateBlockReplacements(random);
        
        // Generate visual effects
        this.skyColor = random.nextInt(0xFFFFFF);
        this.fogColor = random.nextInt(0xFFFFFF);
        this.waterColor = random.nextInt(0xFFFFFF);
        this.waterFogColor = random.nextInt(0xFFFFFF);
        this.foliageColor = random.nextInt(0xFFFFFF);
        this.grassColor = random.nextInt(0xFFFFFF);
        // Gives a value in [64, 192).
        this.cloudHeight = 64.0f + random.nextFloat() * 128.0f;
        // The particle type and density below are drawn even when this is false. That keeps the
        // draw sequence for the gameplay fields the same whether or not particles are on.
        this.hasParticles = random.nextDouble() > 0.7;
        String[] particleTypes = {
            "portal", "end_rod", "dragon_breath", "campfire_cosy_smoke",
            "cherry_leaves", "electric_spark", "glow", "sculk_soul", "spore_blossom_air"
        };
        // One of nine particle name strings, each equally likely.
        this.particleType = particleTypes[random.nextInt(particleTypes.length)];
        // Gives a value in [0.1, 1.0).
        this.particleDensity = 0.1f + random.nextFloat() * 0.9f;
        
        // Generate gameplay parameters
        this.allowAnimals = random.nextDouble() > 0.2;
        this.allowMonsters = random.nextDouble() > 0.3;
        this.allowVillagers = random.nextDouble() > 0.6;
        this.dayCycle = random.nextDouble() > 0.1;
        this.dayLength = 0.5f + random.nextFloat() * 1.5f; // 0.5x to 2x normal day length
        this.weatherCycle = random.nextDouble() > 0.3;
        this.fallDamageMultiplier = 0.5f + random.nextFloat() * 2.0f; // 0.5x to 2.5x
        this.entitySpawnMultiplier = 0.5f + random.nextFloat() * 1.5f; // 0.5x to 2x
    }
    
    /**
     * Builder for creating RandomDimensionConfig instances.
     */
    public static class Builder {
        /**
         * Every field not set before build() keeps Java's default (0, 0.0, false or null). build()
         * checks only the lists and strings, so numeric and boolean fields are never validated.
         */
        private int dimensionId;
        private long seed;
        private long lastAccessTime;
        private int accessCount;
        private boolean isPersistent;
        private boolean hasSkylight;
        private boolean hasCeiling;
        private boolean ultraWarm;
        private boolean natural;
        private boolean bedWorks;
        private boolean respawnAnchorWorks;
        private double coordinateScale;
        private float ambientLight;
        private int minY;
        private int height;
        private int logicalHeight;
        private String biomeSourceType;
        /**
         * Starts empty, so a builder that never receives biomes fails in build().
         */
        private List<ResourceLocation> biomes = new ArrayList<>();
        private int checkerboardSize;
        private String chunkGeneratorType;
        private int seaLevel;
        private boolean generateCaves;
        private boolean generateRavines;
        private boolean generateLakes;
        private boolean generateDungeons;
        private boolean generateStrongholds;
        private boolean generateVillages;
        private boolean generateMineshafts;
        private boolean generateMonuments;
        private boolean generateTemples;
        private boolean generateBastions;
        private boolean generateFortresses;
        private boolean generateEndCities;
        private int flatLayerHeight;
        private String flatLayerBlock;
        /**
         * Starts empty; an empty replacement map is accepted by build().
         */
        private Map<String, String> blockReplacements = new HashMap<>();
        private int skyColor;
        private int fogColor;
        private int waterColor;
        private int waterFogColor;
        private int foliageColor;
        private int grassColor;
        private float cloudHeight;
        private boolean hasParticles;
        private String particleType;
        private float particleDensity;
        private boolean allowAnimals;
        private boolean allowMonsters;
        private boolean allowVillagers;
        private boolean dayCycle;
        private float dayLength;
        private boolean weatherCycle;
        private float fallDamageMultiplier;
        private float entitySpawnMultiplier;
        
        public Builder dimensionId(int dimensionId) {
            this.dimensionId = dimensionId;
            return this;
        }
        
        public Builder seed(long seed) {
            this.seed = seed;
            return this;
        }
        
        public Builder lastAccessTime(long lastAccessTime) {
            this.lastAccessTime = lastAccessTime;
            return this;
        }
        
        public Builder accessCount(int accessCount) {
            this.accessCount = accessCount;
            return this;
        }
        
        public Builder isPersistent(boolean isPersistent) {
            this.isPersistent = isPersistent;
            return this;
        }
        
        public Builder hasSkylight(boolean hasSkylight) {
            this.hasSkylight = hasSkylight;
            return this;
        }
        
        public Builder hasCeiling(boolean hasCeiling) {
            this.hasCeiling = hasCeiling;
            return this;
        }
        
        public Builder ultraWarm(boolean ultraWarm) {
            this.ultraWarm = ultraWarm;
            return this;
        }
        
        public Builder natural(boolean natural) {
            this.natural = natural;
            return this;
        }
        
        public Builder bedWorks(boolean bedWorks) {
            this.bedWorks = bedWorks;
            return this;
        }
        
        public Builder respawnAnchorWorks(boolean respawnAnchorWorks) {
            this.respawnAnchorWorks = respawnAnchorWorks;
            return this;
        }
        
        public Builder coordinateScale(double coordinateScale) {
            this.coordinateScale = coordinateScale;
            return this;
        }
        
        public Builder ambientLight(float ambientLight) {
            this.ambientLight = ambientLight;
            return this;
        }
        
        public Builder minY(int minY) {
            this.minY = minY;
            return this;
        }
        
        public Builder height(int height) {
            this.height = height;
            return this;
        }
        
        public Builder logicalHeight(int logicalHeight) {
            this.logicalHeight = logicalHeight;
            return this;
        }
        
        public Builder biomeSourceType(String biomeSourceType) {
            this.biomeSourceType = biomeSourceType;
            return this;
        }
        
        public Builder biomes(List<ResourceLocation> biomes) {
            // Replaces the whole list with a copy, so later changes to the caller's list do not
            // leak in. Passing null throws NullPointerException from the ArrayList constructor.
            this.biomes = new ArrayList<>(biomes);
            return this;
        }
        
        public Builder addBiome(ResourceLocation biome) {
            // Appends without checking for duplicates, unlike the int constructor's pick loop.
            this.biomes.add(biome);
            return this;
        }
        
        public Builder checkerboardSize(int checkerboardSize) {
            this.checkerboardSize = checkerboardSize;
            return this;
        }
        
        public Builder chunkGeneratorType(String chunkGeneratorType) {
            this.chunkGeneratorType = chunkGeneratorType;
            return this;
        }
        
        public Builder seaLevel(int seaLevel) {
            this.seaLevel = seaLevel;
            return this;
        }
        
        public Builder generateCaves(boolean generateCaves) {
            this.generateCaves = generateCaves;
            return this;
        }
        
        public Builder generateRavines(boolean generateRavines) {
            this.generateRavines = generateRavines;
            return this;
        }
        
        public Builder generateLakes(boolean generateLakes) {
            this.generateLakes = generateLakes;
            return this;
        }
        
        public Builder generateDungeons(boolean generateDungeons) {
            this.generateDungeons = generateDungeons;
            return this;
        }
        
        public Builder generateStrongholds(boolean generateStrongholds) {
            this.generateStrongholds = generateStrongholds;
            return this;
        }
        
        public Builder generateVillages(boolean generateVillages) {
            this.generateVillages = generateVillages;
            return this;
        }
        
        public Builder generateMineshafts(boolean generateMineshafts) {
            this.generateMineshafts = generateMineshafts;
            return this;
        }
        
        public Builder generateMonuments(boolean generateMonuments) {
            this.generateMonuments = generateMonuments;
            return this;
        }
        
        public Builder generateTemples(boolean generateTemples) {
            this.generateTemples = generateTemples;
            return this;
        }
        
        public Builder generateBastions(boolean generateBastions) {
            this.generateBastions = generateBastions;
            return this;
        }
        
        public Builder generateFortresses(boolean generateFortresses) {
            this.generateFortresses = generateFortresses;
            return this;
        }
        
        public Builder generateEndCities(boolean generateEndCities) {
            this.generateEndCities = generateEndCities;
            return this;
        }
        
        public Builder flatLayerHeight(int flatLayerHeight) {
            this.flatLayerHeight = flatLayerHeight;
            return this;
        }
        
        public Builder flatLayerBlock(String flatLayerBlock) {
            this.flatLayerBlock = flatLayerBlock;
            return this;
        }
        
        public Builder blockReplacements(Map<String, String> blockReplacements) {
            // Copies the map so later changes to the caller's map do not affect the builder. A
            // null map throws NullPointerException.
            this.blockReplacements = new HashMap<>(blockReplacements);
            return this;
        }
        
        public Builder putBlockReplacement(String from, String to) {
            // An existing key is overwritten, so the last mapping given for a source block wins.
            this.blockReplacements.put(from, to);
            return this;
        }
        
        public Builder skyColor(int skyColor) {
            this.skyColor = skyColor;
            return this;
        }
        
        public Builder fogColor(int fogColor) {
            this.fogColor = fogColor;
            return this;
        }
        
        public Builder waterColor(int waterColor) {
            this.waterColor = waterColor;
            return this;
        }
        
        public Builder waterFogColor(int waterFogColor) {
            this.waterFogColor = waterFogColor;
            return this;
        }
        
        public Builder foliageColor(int foliageColor) {
            this.foliageColor = foliageColor;
            return this;
        }
        
        public Builder grassColor(int grassColor) {
            this.grassColor = grassColor;
            return this;
        }
        
        public Builder cloudHeight(float cloudHeight) {
            this.cloudHeight = cloudHeight;
            return this;
        }
        
        public Builder hasParticles(boolean hasParticles) {
            this.hasParticles = hasParticles;
            return this;
        }
        
        public Builder particleType(String particleType) {
            this.particleType = particleType;
            return this;
        }
        
        public Builder particleDensity(float particleDensity) {
            this.particleDensity = particleDensity;
            return this;
        }
        
        public Builder allowAnimals(boolean allowAnimals) {
            this.allowAnimals = allowAnimals;
            return this;
        }
        
        public Builder allowMonsters(boolean allowMonsters) {
            this.allowMonsters = allowMonsters;
            return this;
        }
        
        public Builder allowVillagers(boolean allowVillagers) {
            this.allowVillagers = allowVillagers;
            return this;
        }
        
        public Builder dayCycle(boolean dayCycle) {
            this.dayCycle = dayCycle;
            return this;
        }
        
        public Builder dayLength(float dayLength) {
            this.dayLength = dayLength;
            return this;
        }
        
        public Builder weatherCycle(boolean weatherCycle) {
            this.weatherCycle = weatherCycle;
            return this;
        }
        
        public Builder fallDamageMultiplier(float fallDamageMultiplier) {
            this.fallDamageMultiplier = fallDamageMultiplier;
            return this;
        }
        
        public Builder entitySpawnMultiplier(float entitySpawnMultiplier) {
            this.entitySpawnMultiplier = entitySpawnMultiplier;
            return this;
        }
        
        /**
         * Checks the non-empty biome list first, then each required string in turn; the first
         * failing check throws IllegalStateException.
         */
        public RandomDimensionConfig build() {
            if (this.biomes == null || this.biomes.isEmpty()) {
                throw new IllegalStateException("Biomes list cannot be null or empty");
            }
            if (this.biomeSourceType == null) {
                throw new IllegalStateException("BiomeSourceType cannot be null");
            }
            if (this.chunkGeneratorType == null) {
                throw new IllegalStateException("ChunkGeneratorType cannot be null");
            }
            if (this.flatLayerBlock == null) {
                throw new IllegalStateException("FlatLayerBlock cannot be null");
            }
            if (this.particleType == null) {
                throw new IllegalStateException("ParticleType cannot be null");
            }
            
            // Because the constructor copies the collections, this builder can be changed and
            // built again without affecting configs already returned.
            return new RandomDimensionConfig(this);
        }
    }
    
    /**
     * Generate block replacement rules.
     */
    private Map<String, String> generateBlockReplacements(Random random) {
        // Builds a map from source block ID to target block ID, drawing from the shared Random in
        // a fixed order: pair picks, then the two rare special rules. It runs inside the int
        // constructor, so its draws sit between the flat-layer pick and the colour draws.
        Map<String, String> replacements = new HashMap<>();
        
        // Get all registered blocks
        List<Block> allBlocks = ForgeRegistries.BLOCKS.getValues().stream()
            .filter(block -> !isExcludedBlock(block))
            .collect(Collectors.toList());
        
        // An empty candidate list returns no rules and makes no draws. It also keeps nextInt(0)
        // below from being called, which would throw IllegalArgumentException.
        if (allBlocks.isEmpty()) {
            return replacements;
        }
        
        // Generate between 2 and 15 replacement rules
        int replacementCount = 2 + random.nextInt(14);
        
        // The source and target can be the same block, and a repeated source overwrites the
        // earlier rule. With replacementCount 5 and two picks landing on the same source, the map
        // holds four entries.
        for (int i = 0; i < replacementCount && !allBlocks.isEmpty(); i++) {
            Block fromBlock = allBlocks.get(random.nextInt(allBlocks.size()));
            Block toBlock = allBlocks.get(random.nextInt(allBlocks.size()));
            
            // Registry keys are used as strings so the map can be saved as a nested compound tag
            // without conversion.
            String fromId = ForgeRegistries.BLOCKS.getKey(fromBlock).toString();
            String toId = ForgeRegistries.BLOCKS.getKey(toBlock).toString();
            
            replacements.put(fromId, toId);
        }
        
        // Add some special rules
        if (random.nextInt(20) == 0) {
            // All diamond ore becomes TNT
            replacements.put("minecraft:diamond_ore", "minecraft:tnt");
        }
        
        // Both special rules draw from the Random whether or not they fire. The diamond-ore rule
        // fires on about 1 in 20 rolls and the stone rule on about 1 in 10.
        if (random.nextInt(10) == 0) {
            // All stone becomes a random block
            Block randomBlock = allBlocks.get(random.nextInt(allBlocks.size()));
            // This runs after the pair loop, so it replaces any rule for that source ID the loop
            // may have made.
            replacements.put("minecraft:stone", ForgeRegistries.BLOCKS.getKey(randomBlock).toString());
        }
        
        // Every source block ID in the result maps to exactly one target ID.
        return replacements;
    }
    
    /**
     * Check if a block should be excluded from replacement rules.
     */
    private boolean isExcludedBlock(Block block) {
        // Returns true to exclude a block. A block with no registry key is always excluded, so the
        // key lookups in generateBlockReplacements always find one.
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null) return true;
        
        // The checks below are substring matches on this value, so any block whose value contains
        // a listed word is excluded, including blocks from other namespaces.
        String path = id.m_135815_();
        
        // Exclude ladders, vines, cave vines, etc.
        if (path.contains("ladder")) return true;
        if (path.contains("vine")) return true;
        if (path.contains("cave_vines")) return true;
        if (path.contains("weeping_vines")) return true;
        if (path.contains("twisting_vines")) return true;
        
        // Exclude plants
        if (path.contains("sapling")) return true;
        // Example: a path of "tall_grass" is excluded here, while "grass_block" passes this check
        // because of the second condition.
        if (path.contains("grass") && !path.contains("grass_block")) return true;
        if (path.contains("tall_grass")) return true;
        if (path.contains("fern")) return true;
        if (path.contains("dead_bush")) return true;
        if (path.contains("seagrass")) return true;
        if (path.contains("kelp")) return true;
        if (path.contains("algae")) return true;
        
        if (path.contains("cactus")) return true;
        if (path.contains("sugar_cane")) return true;
        if (path.contains("pumpkin_stem")) return true;
        if (path.contains("melon_stem")) return true;
        if (path.contains("sweet_berry_bush")) return true;
        if (path.contains("nether_wart")) return true;
        
        // Exclude flowers and mushrooms by name
        if (path.contains("flower")) return true;
        if (path.contains("mushroom")) return true;
        
        // Exclude specific blocks
        if (block == Blocks.f_50272_) return true;
        // These are identity comparisons with Blocks constants, so each listed block is excluded
        // whatever its registry path contains.
        if (block == Blocks.f_50448_) return true;
        if (block == Blocks.f_50447_) return true;
        if (block == Blocks.f_50677_) return true;
        if (block == Blocks.f_50454_) return true;
        if (block == Blocks.f_50678_) return true;
        if (block == Blocks.f_50624_) return true;
        if (block == Blocks.f_50091_) return true;
        if (block == Blocks.f_50094_) return true;
        if (block == Blocks.f_50620_) return true;
        if (block == Blocks.f_50619_) return true;
        if (block == Blocks.f_50201_) return true;
        if (block == Blocks.f_50322_) return true;
        if (block == Blocks.f_50623_) return true;
        if (block == Blocks.f_50679_) return true;
        if (block == Blocks.f_50617_) return true;
        if (block == Blocks.f_50621_) return true;
        if (block == Blocks.f_50622_) return true;
        if (block == Blocks.f_50625_) return true;
        if (block == Blocks.f_50255_) return true;
        if (block == Blocks.f_50256_) return true;
        if (block == Blocks.f_50332_) return true;
        if (block == Blocks.f_50286_) return true;
        if (block == Blocks.f_50061_) return true;
        if (block == Blocks.f_50455_) return true;
        if (block == Blocks.f_50328_) return true;
        if (block == Blocks.f_50146_) return true;
        if (block == Blocks.f_50329_) return true;
        if (block == Blocks.f_50266_) return true;
        if (block == Blocks.f_50164_) return true;
        
        // Only blocks that pass every check above stay in the replacement pool.
        return false;
    }
    
    /**
     * Get candidate blocks for flat layer.
     */
    private List<Block> getFlatLayerCandidates(Random random) {
        // Returns a new list of ten fixed Blocks constants on each call. The caller indexes into
        // it by a random draw, so changing the list order changes the flat layer block for
        // existing IDs.
        List<Block> candidates = new ArrayList<>();
        candidates.add(Blocks.f_50440_);
        candidates.add(Blocks.f_50493_);
        candidates.add(Blocks.f_50069_);
        candidates.add(Blocks.f_49992_);
        candidates.add(Blocks.f_49994_);
        candidates.add(Blocks.f_50705_);
        candidates.add(Blocks.f_50652_);
        candidates.add(Blocks.f_50076_);
        candidates.add(Blocks.f_50134_);
        candidates.add(Blocks.f_50259_);
        return candidates;
    }
    
    /**
     * Serialize configuration to NBT compound tag.
     */
    public CompoundTag serialize() {
        // Writes each field under a fixed string key. These keys must stay identical to those read
        // in deserialize, or the values come back as defaults or fail build().
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("DimensionId", dimensionId);
        tag.m_128356_("Seed", seed);
        tag.m_128356_("LastAccessTime", lastAccessTime);
        tag.m_128405_("AccessCount", accessCount);
        tag.m_128379_("IsPersistent", isPersistent);
        
        // Dimension properties
        tag.m_128379_("HasSkylight", hasSkylight);
        tag.m_128379_("HasCeiling", hasCeiling);
        tag.m_128379_("UltraWarm", ultraWarm);
        tag.m_128379_("Natural", natural);
        tag.m_128379_("BedWorks", bedWorks);
        tag.m_128379_("RespawnAnchorWorks", respawnAnchorWorks);
        tag.m_128347_("CoordinateScale", coordinateScale);
        tag.m_128350_("AmbientLight", ambientLight);
        tag.m_128405_("MinY", minY);
        tag.m_128405_("Height", height);
        tag.m_128405_("LogicalHeight", logicalHeight);
        
        // Biome source parameters
        tag.m_128359_("BiomeSourceType", biomeSourceType);
        // Stores each biome as its string form, in list order, so deserialize can parse them back
        // in the same order.
        ListTag biomesList = new ListTag();
        for (ResourceLocation biome : biomes) {
            biomesList.add(StringTag.m_129297_(biome.toString()));
        }
        tag.m_128365_("Biomes", biomesList);
        tag.m_128405_("CheckerboardSize", checkerboardSize);
        
        // Chunk generator parameters
        tag.m_128359_("ChunkGeneratorType", chunkGeneratorType);
        tag.m_128405_("SeaLevel", seaLevel);
        tag.m_128379_("GenerateCaves", generateCaves);
        tag.m_128379_("GenerateRavines", generateRavines);
        tag.m_128379_("GenerateLakes", generateLakes);
        tag.m_128379_("GenerateDungeons", generateDungeons);
        tag.m_128379_("GenerateStrongholds", generateStrongholds);
        tag.m_128379_("GenerateVillages", generateVillages);
        tag.m_128379_("GenerateMineshafts", generateMineshafts);
        tag.m_128379_("GenerateMonuments", generateMonuments);
        tag.m_128379_("GenerateTemples", generateTemples);
        tag.m_128379_("GenerateBastions", generateBastions);
        tag.m_128379_("GenerateFortresses", generateFortresses);
        tag.m_128379_("GenerateEndCities", generateEndCities);
        tag.m_128405_("FlatLayerHeight", flatLayerHeight);
        tag.m_128359_("FlatLayerBlock", flatLayerBlock);
        
        // Block replacement rules
        CompoundTag replacementsTag = new CompoundTag();
        // Each replacement is a nested entry whose key is the source block ID and whose value is
        // the target ID. Because map keys are unique, this keeps one rule per source.
        for (Map.Entry<String, String> entry : blockReplacements.entrySet()) {
            replacementsTag.m_128359_(entry.getKey(), entry.getValue());
        }
        tag.m_128365_("BlockReplacements", replacementsTag);
        
        // Visual effects
        tag.m_128405_("SkyColor", skyColor);
        tag.m_128405_("FogColor", fogColor);
        tag.m_128405_("WaterColor", waterColor);
        tag.m_128405_("WaterFogColor", waterFogColor);
        tag.m_128405_("FoliageColor", foliageColor);
        tag.m_128405_("GrassColor", grassColor);
        tag.m_128350_("CloudHeight", cloudHeight);
        tag.m_128379_("HasParticles", hasParticles);
        tag.m_128359_("ParticleType", particleType);
        tag.m_128350_("ParticleDensity", particleDensity);
        
        // Gameplay parameters
        tag.m_128379_("AllowAnimals", allowAnimals);
        tag.m_128379_("AllowMonsters", allowMonsters);
        tag.m_128379_("AllowVillagers", allowVillagers);
        tag.m_128379_("DayCycle", dayCycle);
        tag.m_128350_("DayLength", dayLength);
        tag.m_128379_("WeatherCycle", weatherCycle);
        tag.m_128350_("FallDamageMultiplier", fallDamageMultiplier);
        tag.m_128350_("EntitySpawnMultiplier", entitySpawnMultiplier);
        
        // The tag holds copies of the values at call time; later recordAccess or setPersistent
        // calls are not reflected until serialize is called again.
        return tag;
    }
    
    /**
     * Deserialize configuration from NBT compound tag.
     */
    public static RandomDimensionConfig deserialize(CompoundTag tag) {
        // Restores saved values through the Builder instead of rolling them again. A reloaded
        // dimension keeps its saved biomes and rules even if the registered biomes or blocks have
        // changed since saving.
        Builder builder = new Builder();
        builder.dimensionId(tag.m_128451_("DimensionId"));
        builder.seed(tag.m_128454_("Seed"));
        builder.lastAccessTime(tag.m_128454_("LastAccessTime"));
        builder.accessCount(tag.m_128451_("AccessCount"));
        builder.isPersistent(tag.m_128471_("IsPersistent"));
        
        // Dimension properties
        builder.hasSkylight(tag.m_128471_("HasSkylight"));
        builder.hasCeiling(tag.m_128471_("HasCeiling"));
        builder.ultraWarm(tag.m_128471_("UltraWarm"));
        builder.natural(tag.m_128471_("Natural"));
        builder.bedWorks(tag.m_128471_("BedWorks"));
        builder.respawnAnchorWorks(tag.m_128471_("RespawnAnchorWorks"));
        builder.coordinateScale(tag.m_128459_("CoordinateScale"));
        builder.ambientLight(tag.m_128457_("AmbientLight"));
        builder.minY(tag.m_128451_("MinY"));
        builder.height(tag.m_128451_("Height"));
        builder.logicalHeight(tag.m_128451_("LogicalHeight"));
        
        // Biome source parameters
        builder.biomeSourceType(tag.m_128461_("BiomeSourceType"));
        List<ResourceLocation> biomes = new ArrayList<>();
        // 8 is the NBT string tag type
        ListTag biomesList = tag.m_128437_("Biomes", 8);
        // Parses each stored string back into a ResourceLocation, keeping the saved order.
        for (int i = 0; i < biomesList.size(); i++) {
            biomes.add(ResourceLocation.parse(biomesList.m_128778_(i)));
        }
        // If the tag held no biome entries, this list is empty and build() below throws
        // IllegalStateException.
        builder.biomes(biomes);
        builder.checkerboardSize(tag.m_128451_("CheckerboardSize"));
        
        // Chunk generator parameters
        builder.chunkGeneratorType(tag.m_128461_("ChunkGeneratorType"));
        builder.seaLevel(tag.m_128451_("SeaLevel"));
        builder.generateCaves(tag.m_128471_("GenerateCaves"));
        builder.generateRavines(tag.m_128471_("GenerateRavines"));
        builder.generateLakes(tag.m_128471_("GenerateLakes"));
        builder.generateDungeons(tag.m_128471_("GenerateDungeons"));
        builder.generateStrongholds(tag.m_128471_("GenerateStrongholds"));
        builder.generateVillages(tag.m_128471_("GenerateVillages"));
        builder.generateMineshafts(tag.m_128471_("GenerateMineshafts"));
        builder.generateMonuments(tag.m_128471_("GenerateMonuments"));
        builder.generateTemples(tag.m_128471_("GenerateTemples"));
        builder.generateBastions(tag.m_128471_("GenerateBastions"));
        builder.generateFortresses(tag.m_128471_("GenerateFortresses"));
        builder.generateEndCities(tag.m_128471_("GenerateEndCities"));
        builder.flatLayerHeight(tag.m_128451_("FlatLayerHeight"));
        builder.flatLayerBlock(tag.m_128461_("FlatLayerBlock"));
        
        // Block replacement rules
        CompoundTag replacementsTag = tag.m_128469_("BlockReplacements");
        Map<String, String> replacements = new HashMap<>();
        // Rebuilds the map from every key in the nested tag, so the restored rules match the ones
        // that were saved.
        for (String key : replacementsTag.m_128431_()) {
            replacements.put(key, replacementsTag.m_128461_(key));
        }
        builder.blockReplacements(replacements);
        
        // Visual effects
        builder.skyColor(tag.m_128451_("SkyColor"));
        builder.fogColor(tag.m_128451_("FogColor"));
        builder.waterColor(tag.m_128451_("WaterColor"));
        builder.waterFogColor(tag.m_128451_("WaterFogColor"));
        builder.foliageColor(tag.m_128451_("FoliageColor"));
        builder.grassColor(tag.m_128451_("GrassColor"));
        builder.cloudHeight(tag.m_128457_("CloudHeight"));
        builder.hasParticles(tag.m_128471_("HasParticles"));
        builder.particleType(tag.m_128461_("ParticleType"));
        builder.particleDensity(tag.m_128457_("ParticleDensity"));
        
        // Gameplay parameters
        builder.allowAnimals(tag.m_128471_("AllowAnimals"));
        builder.allowMonsters(tag.m_128471_("AllowMonsters"));
        builder.allowVillagers(tag.m_128471_("AllowVillagers"));
        builder.dayCycle(tag.m_128471_("DayCycle"));
        builder.dayLength(tag.m_128457_("DayLength"));
        builder.weatherCycle(tag.m_128471_("WeatherCycle"));
        builder.fallDamageMultiplier(tag.m_128457_("FallDamageMultiplier"));
        builder.entitySpawnMultiplier(tag.m_128457_("EntitySpawnMultiplier"));
        
        // build() applies the same validation as any other builder use, so a tag missing required
        // data surfaces here as IllegalStateException.
        return builder.build();
    }
    
    /**
     * Update last access time and increment access count.
     */
    public void recordAccess() {
        // Called on each use so lastAccessTime and accessCount reflect recent activity. Nothing in
        // this class reads them besides the getters and serialize.
        this.lastAccessTime = System.currentTimeMillis();
        // A plain int increment wraps to a negative value after Integer.MAX_VALUE calls.
        this.accessCount++;
    }
    
    // Getters
    public int getDimensionId() { return dimensionId; }
    public long getSeed() { return seed; }
    public long getLastAccessTime() { return lastAccessTime; }
    public int getAccessCount() { return accessCount; }
    public boolean isPersistent() { return isPersistent; }
    /**
     * The only setter in the class; apart from recordAccess, this flag is the one mutable part of
     * a built config.
     */
    public void setPersistent(boolean persistent) { this.isPersistent = persistent; }
    
    public boolean hasSkylight() { return hasSkylight; }
    public boolean hasCeiling() { return hasCeiling; }
    public boolean isUltraWarm() { return ultraWarm; }
    public boolean isNatural() { return natural; }
    public boolean isBedWorks() { return bedWorks; }
    public boolean isRespawnAnchorWorks() { return respawnAnchorWorks; }
    public double getCoordinateScale() { return coordinateScale; }
    public float getAmbientLight() { return ambientLight; }
    public int getMinY() { return minY; }
    public int getHeight() { return height; }
    public int getLogicalHeight() { return logicalHeight; }
    
    public String getBiomeSourceType() { return biomeSourceType; }
    /**
     * For builder-made configs this is an unmodifiable list, and modifying it throws
     * UnsupportedOperationException; the int constructor stores its own ArrayList directly.
     */
    public List<ResourceLocation> getBiomes() { return biomes; }
    public int getCheckerboardSize() { return checkerboardSize; }
    
    public String getChunkGeneratorType() { return chunkGeneratorType; }
    public int getSeaLevel() { return seaLevel; }
    public boolean shouldGenerateCaves() { return generateCaves; }
    public boolean shouldGenerateRavines() { return generateRavines; }
    public boolean shouldGenerateLakes() { return generateLakes; }
    public boolean shouldGenerateDungeons() { return generateDungeons; }
    public boolean shouldGenerateStrongholds() { return generateStrongholds; }
    public boolean shouldGenerateVillages() { return generateVillages; }
    public boolean shouldGenerateMineshafts() { return generateMineshafts; }
    public boolean shouldGenerateMonuments() { return generateMonuments; }
    public boolean shouldGenerateTemples() { return generateTemples; }
    public boolean shouldGenerateBastions() { return generateBastions; }
    public boolean shouldGenerateFortresses() { return generateFortresses; }
    public boolean shouldGenerateEndCities() { return generateEndCities; }
    public int getFlatLayerHeight() { return flatLayerHeight; }
    public String getFlatLayerBlock() { return flatLayerBlock; }
    
    /**
     * For builder-made configs this is an unmodifiable map of source block ID to target block ID.
     */
    public Map<String, String> getBlockReplacements() { return blockReplacements; }
    
    public int getSkyColor() { return skyColor; }
    public int getFogColor() { return fogColor; }
    public int getWaterColor() { return waterColor; }
    public int getWaterFogColor() { return waterFogColor; }
    public int getFoliageColor() { return foliageColor; }
    public int getGrassColor() { return grassColor; }
    public float getCloudHeight() { return cloudHeight; }
    public boolean hasParticles() { return hasParticles; }
    public String getParticleType() { return particleType; }
    public float getParticleDensity() { return particleDensity; }
    
    public boolean allowAnimals() { return allowAnimals; }
    public boolean allowMonsters() { return allowMonsters; }
    public boolean allowVillagers() { return allowVillagers; }
    public boolean hasDayCycle() { return dayCycle; }
    public float getDayLength() { return dayLength; }
    public boolean hasWeatherCycle() { return weatherCycle; }
    public float getFallDamageMultiplier() { return fallDamageMultiplier; }
    public float getEntitySpawnMultiplier() { return entitySpawnMultiplier; }
}
