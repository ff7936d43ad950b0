/*
 * Shows custom anvil recipes in JEI. The category supplies a fixed title, the anvil container
 * texture as its background and the custom anvil block as its icon, and setRecipe places each
 * recipe's inputs and result on that texture. RECIPE_TYPE links this category to the recipes and
 * catalyst that the plugin registers, so both sides must use the same constant.
 */
package com.example.chaoswitchsorigingrimoire.compat.jei;

import com.example.chaoswitchsorigingrimoire.anvil.ModAnvilBlocks;
import com.example.chaoswitchsorigingrimoire.anvil.recipe.CustomAnvilRecipe;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI配方分类
 * 显示自定义铁砧的配方信息
 */
public class CustomAnvilRecipeCategory implements IRecipeCategory<CustomAnvilRecipe> {
    
    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath(
        "chaoswitchsorigingrimoire", "custom_anvil"
    );
    /**
     * Pairs UID with CustomAnvilRecipe.class. The plugin passes this exact object when it adds
     * recipes and the catalyst, so changing UID moves all of them together.
     */
    public static final RecipeType<CustomAnvilRecipe> RECIPE_TYPE = 
        new RecipeType<>(UID, CustomAnvilRecipe.class);
    
    // 使用原版铁砧的GUI纹理
    private static final ResourceLocation GUI_TEXTURE = 
        ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/anvil.png");
    
    private final IDrawable background;
    private final IDrawable icon;
    
    /**
     * Both drawables are built once here and reused on every call. The background is cut from the
     * 176 by 166 pixel region at the texture's top-left corner.
     */
    public CustomAnvilRecipeCategory(IGuiHelper helper) {
        // 背景尺寸与原版铁砧一致
        this.background = helper.createDrawable(GUI_TEXTURE, 0, 0, 176, 166);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, 
            new ItemStack(ModAnvilBlocks.CUSTOM_ANVIL.get()));
    }
    
    @Override
    public RecipeType<CustomAnvilRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }
    
    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.chaoswitchsorigingrimoire.custom_anvil");
    }
    
    @Override
    public IDrawable getBackground() {
        return background;
    }
    
    @Override
    public IDrawable getIcon() {
        return icon;
    }
    
    /**
     * Slot coordinates are pixels measured from the background's top-left corner. The first input
     * sits at x 27, the optional second input at x 76 and the result at x 134, all at y 47.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CustomAnvilRecipe recipe, IFocusGroup focuses) {
        // 第一个输入物品
        ItemStack input1 = recipe.getInput1().createStack();
        // 第二个输入物品（可能为空）
        ItemStack input2 = recipe.getInput2().createStack();
        
        // 设置输入槽位
        builder.addSlot(RecipeIngredientRole.INPUT, 27, 47).addItemStack(input1);
        
        // This slot is added only when m_41619_ returns false for the second stack, so a recipe
        // without one shows just the first input and the result.
        if (!input2.m_41619_()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 76, 47).addItemStack(input2);
        }
        
        // 设置输出槽位
        // 在原版铁砧GUI中，输出槽位置约在 (134, 47)
        builder.addSlot(RecipeIngredientRole.OUTPUT, 134, 47).addItemStack(recipe.getResultItem());
    }
}
