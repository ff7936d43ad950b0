/*
 * Describes one anvil recipe as two ingredient specs plus a result stack, and decides whether a
 * pair of stacks satisfies it. An ingredient with the id minecraft:air stands for an empty side,
 * which lets a recipe use only one input. The shapeless flag also accepts the two stacks in
 * swapped slots. IngredientData does the per-stack test. The nested Serializer builds recipes from
 * JSON for the manager's reload, and writes and reads them over a network buffer in a fixed field
 * order.
 */
package com.example.chaoswitchsorigingrimoire.anvil.recipe;

import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * 自定义铁砧配方 - 使用JSON格式的泛用铁砧配方
 * 支持 @1=@2 混合模式，两个物品可交换位置
 * 支持 @1\2 单原料模式，只需要一个原料
 */
public class CustomAnvilRecipe {

    private final ResourceLocation id;
    private final IngredientData input1;
    private final IngredientData input2;
    private final ItemStack output;
    /**
     * When true, matches also accepts the two stacks in swapped slots.
     */
    private final boolean isShapeless;

    public CustomAnvilRecipe(ResourceLocation id, IngredientData input1, IngredientData input2, 
                            ItemStack output, boolean isShapeless) {
        this.id = id;
        this.input1 = input1;
        this.input2 = input2;
        this.output = output;
        this.isShapeless = isShapeless;
    }

    public ResourceLocation getId() {
        return id;
    }
    
    public int getInput1Count() {
        return input1.count();
    }
    
    public int getInput2Count() {
        return input2.count();
    }
    
    public IngredientData getInput1() {
        return input1;
    }
    
    public IngredientData getInput2() {
        return input2;
    }

    public ItemStack getResultItem() {
        // Returns a copy, so callers can change the stack without altering the recipe.
        return output.m_41777_();
    }

    public boolean matches(Input input) {
        // With an empty second ingredient, only slot 1 is tested and whatever is in slot 2 is
        // ignored. If both ingredients are empty, this requires slot 1 to be empty.
        if (input2.itemId().equals(ResourceLocation.m_135820_("minecraft:air"))) {
            return input1.matches(input.stack1);
        }
        
        // With only the first ingredient empty, only slot 2 is tested and slot 1 is ignored.
        if (input1.itemId().equals(ResourceLocation.m_135820_("minecraft:air"))) {
            return input2.matches(input.stack2);
        }
        
        boolean orderedMatch = input1.matches(input.stack1) && input2.matches(input.stack2);
        
        if (isShapeless) {
            // The swapped test checks ingredient 1 against slot 2 and ingredient 2 against slot 1.
            boolean shapelessMatch = input1.matches(input.stack2) && input2.matches(input.stack1);
            return orderedMatch || shapelessMatch;
        }
        
        return orderedMatch;
    }

    public ItemStack assemble(Input input) {
        // The input is not used; every assembly gives a fresh copy of the fixed output.
        return output.m_41777_();
    }

    /**
     * Holds the two slot stacks passed to matches, slot 1 first.
     */
    public static class Input {
        public final ItemStack stack1;
        public final ItemStack stack2;

        public Input(ItemStack stack1, ItemStack stack2) {
            this.stack1 = stack1;
            this.stack2 = stack2;
        }
    }

    /**
     * count is a minimum: a stack with more items still matches, and the menu removes exactly
     * count when crafting.
     */
    public record IngredientData(ResourceLocation itemId, @Nullable CompoundTag nbt, int count) {
        
        public boolean matches(ItemStack stack) {
            // An air ingredient matches only an empty stack.
            if (itemId.equals(ResourceLocation.m_135820_("minecraft:air"))) {
                return stack.m_41619_();
            }
            
            if (stack.m_41619_()) {
                return false;
            }
            
            // The stack's item must be registered under exactly this id.
            if (!ForgeRegistries.ITEMS.getKey(stack.m_41720_()).equals(itemId)) {
                return false;
            }
            
            if (stack.m_41613_() < count) {
                return false;
            }
            
            // When a tag is given, the stack must carry one, and the two tags must be equal once
            // Damage is removed from copies of each. Example: a required {Damage:5, Foo:1} matches
            // a stack with {Damage:0, Foo:1}, but not a stack that also has a Bar entry.
            if (nbt != null) {
                if (!stack.m_41782_()) {
                    return false;
                }
                
                // 对比NBT时忽略 Damage 字段
                CompoundTag stackTag = stack.m_41783_().m_6426_();
                // Copies keep the removal from changing the live stack or the recipe's stored tag.
                CompoundTag compareTag = nbt.m_6426_();
                
                // 移除 Damage 字段后再对比
                stackTag.m_128473_("Damage");
                compareTag.m_128473_("Damage");
                
                return stackTag.equals(compareTag);
            }
            
            return true;
        }
        
        public ItemStack createStack() {
            // An air ingredient gives the empty stack. Otherwise the stack has the ingredient's
            // count, and the tag is copied so the recipe's own tag stays unchanged.
            if (itemId.equals(ResourceLocation.m_135820_("minecraft:air"))) {
                return ItemStack.f_41583_;
            }
            
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(itemId), count);
            if (nbt != null) {
                stack.m_41751_(nbt.m_6426_());
            }
            return stack;
        }
        
        @Nullable
        public CompoundTag nbt() {
            return nbt;
        }
    }

    public static class Serializer {

        /**
         * Stands for an empty side. Its count of 0 lets the menu treat that side as not limiting
         * the number of crafts.
         */
        private static final IngredientData EMPTY_INPUT = new IngredientData(
            ResourceLocation.m_135820_("minecraft:air"), 
            null, 
            0
        );

        /**
         * 从JSON解析配方
         * 支持三种格式:
         * 1. "@1=@2": {"items": "item1,item2", "count": 1} - 两个物品可交换位置
         * 2. "@1\2": {"item": "minecraft:stone", "count": 64} - 单原料模式
         * 3. "@1" + "@2" - 标准双原料模式
         */
        public CustomAnvilRecipe fromJson(ResourceLocation id, JsonObject json) {
            boolean isShapeless = false;
            IngredientData input1;
            IngredientData input2;
            
            // 检查@1=@2特殊格式（用逗号分隔两个物品）
            if (json.has("@1=@2")) {
                // In the swap format, one items string lists both ids, and a shared count and nbt
                // are copied to each. Example: "minecraft:iron_ingot, minecraft:gold_ingot" splits
                // into two ids, each trimmed of spaces.
                isShapeless = true;
                JsonObject inputJson = json.getAsJsonObject("@1=@2");
                
                String itemStr = GsonHelper.m_13906_(inputJson, "items");
                String[] items = itemStr.split(",");
                // Any count of pieces other than two is rejected, so an items string without a
                // comma fails the whole recipe.
                if (items.length != 2) {
                    throw new IllegalArgumentException("@1=@2 需要恰好 2 个物品，用逗号分隔，当前: " + itemStr);
                }
                
                JsonObject input1Json = new JsonObject();
                input1Json.addProperty("item", items[0].trim());
                if (inputJson.has("count")) {
                    input1Json.addProperty("count", inputJson.get("count").getAsInt());
                }
                if (inputJson.has("nbt")) {
                    input1Json.add("nbt", inputJson.get("nbt"));
                }
                
                JsonObject input2Json = new JsonObject();
                input2Json.addProperty("item", items[1].trim());
                if (inputJson.has("count")) {
                    input2Json.addProperty("count", inputJson.get("count").getAsInt());
                }
                if (inputJson.has("nbt")) {
                    input2Json.add("nbt", inputJson.get("nbt"));
                }
                
                input1 = parseIngredient(input1Json);
                input2 = parseIngredient(input2Json);
            }
            // 检查@1\2单原料模式
            else if (json.has("@1\\2")) {
                // The single object becomes ingredient 1 and ingredient 2 is empty, so matches
                // checks slot 1 only.
                JsonObject singleInput = json.getAsJsonObject("@1\\2");
                input1 = parseIngredient(singleInput);
                input2 = EMPTY_INPUT;  // 第二个输入为空
            }
            // 标准双原料模式
            else {
                JsonObject input1Json = json.getAsJsonObject("@1");
                JsonObject input2Json = json.getAsJsonObject("@2");
                input1 = parseIngredient(input1Json);
                input2 = parseIngredient(input2Json);
            }
            
            // All three formats read their result from the @3 object.
            JsonObject outputJson = json.getAsJsonObject("@3");
            ItemStack output = parseOutput(outputJson);
            
            return new CustomAnvilRecipe(id, input1, input2, output, isShapeless);
        }

        private IngredientData parseIngredient(JsonObject json) {
            String itemStr = GsonHelper.m_13906_(json, "item");
            // count defaults to 1 when it is absent.
            int count = GsonHelper.m_13824_(json, "count", 1);
            CompoundTag nbt = null;
            
            // 检查是否为空物品（minecraft:air, air, 空字符串等）
            if (itemStr == null || itemStr.isEmpty() || itemStr.equals("minecraft:air") || itemStr.equals("air")) {
                return EMPTY_INPUT;
            }
            
            if (json.has("nbt")) {
                try {
                    nbt = CraftingHelper.getNBT(json.get("nbt"));
                } catch (Exception e) {
                    // A bad NBT value fails the recipe, rather than matching stacks regardless of
                    // their tags.
                    throw new IllegalArgumentException("解析NBT失败: " + e.getMessage(), e);
                }
            }
            
            // A string that is not a valid resource location parses to null and is rejected here.
            ResourceLocation itemId = ResourceLocation.m_135820_(itemStr);
            if (itemId == null) {
                throw new IllegalArgumentException("无效的物品ID: " + itemStr);
            }
            return new IngredientData(itemId, nbt, count);
        }

        private ItemStack parseOutput(JsonObject json) {
            String itemStr = GsonHelper.m_13906_(json, "item");
            int count = GsonHelper.m_13824_(json, "count", 1);
            CompoundTag nbt = null;
            
            if (json.has("nbt")) {
                try {
                    nbt = CraftingHelper.getNBT(json.get("nbt"));
                } catch (Exception e) {
                    throw new IllegalArgumentException("解析输出NBT失败: " + e.getMessage(), e);
                }
            }
            
            ResourceLocation itemId = ResourceLocation.m_135820_(itemStr);
            if (itemId == null) {
                throw new IllegalArgumentException("无效的物品ID: " + itemStr);
            }
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(itemId), count);
            if (nbt != null) {
                // The parsed tag is set on the stored result directly; getResultItem and assemble
                // hand out copies of this stack.
                stack.m_41751_(nbt);
            }
            return stack;
        }

        /**
         * Reads fields in exactly the order toNetwork writes them: for each ingredient the id, tag
         * and count, then the output stack, then the shapeless flag. Changing one side without the
         * other would misread every field after the change.
         */
        public CustomAnvilRecipe fromNetwork(ResourceLocation id, FriendlyByteBuf buf) {
            IngredientData input1 = new IngredientData(
                buf.m_130281_(), 
                buf.m_130260_(), 
                buf.readInt()
            );
            IngredientData input2 = new IngredientData(
                buf.m_130281_(), 
                buf.m_130260_(), 
                buf.readInt()
            );
            ItemStack output = buf.m_130267_();
            boolean isShapeless = buf.readBoolean();
            return new CustomAnvilRecipe(id, input1, input2, output, isShapeless);
        }

        public void toNetwork(FriendlyByteBuf buf, CustomAnvilRecipe recipe) {
            buf.m_130085_(recipe.input1.itemId());
            // A null tag is written as well, so the reader sees the same absence.
            buf.m_130079_(recipe.input1.nbt());
            buf.writeInt(recipe.input1.count());
            
            buf.m_130085_(recipe.input2.itemId());
            buf.m_130079_(recipe.input2.nbt());
            buf.writeInt(recipe.input2.count());
            
            buf.m_130055_(recipe.output);
            buf.writeBoolean(recipe.isShapeless);
        }
    }
}
