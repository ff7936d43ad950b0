package com.example.chaoswitchsorigingrimoire.client.ai;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Animal;

/**
 * Each method gives display text for one entity, and the first check that matches wins; an
 * animal with no target skips the Mob checks for its own.
 */
public class AIAnalyzer {
    /**
     * 获取当前状态描述
     */
    public String getCurrentState(LivingEntity entity) {
        if (!entity.m_6084_()) return "已死亡";

        // A target is checked before running goals and flags, so a mob with a target always
        // reports chasing it.
        if (entity instanceof Mob mob && (mob.m_5448_() != null || !(entity instanceof Animal))) {
            // 检查当前目标
            if (mob.m_5448_() != null) {
                String targetName = mob.m_5448_().m_7755_().getString();
                return "追逐目标: " + targetName;
            }

            // 检查正在执行的AI目标
            WrappedGoal runningGoal = getCurrentRunningGoal(mob);
            if (runningGoal != null) {
                return getGoalDescription(runningGoal);
            }

            // 检查状态
            if (mob.m_21523_()) {
                return "被拴住";
            }
            if (mob.m_21255_()) {
                return "滑翔中";
            }
            return "空闲/漫游";
        }

        if (entity instanceof Animal animal) {
            if (animal.m_27593_()) {
                return "求爱模式";
            }
            if (animal.m_6162_()) {
                return "幼年状态";
            }
            return "闲逛";
        }

        return "未知状态";
    }

    /**
     * 预测下一步行为
     */
    public String predictNextAction(LivingEntity entity) {
        if (!entity.m_6084_()) return "无";

        if (entity instanceof Mob mob && (mob.m_5448_() != null || !(entity instanceof Animal))) {
            // 检查当前状态并预测
            if (mob.m_21213_() > 0) {
                // 最近被生物攻击过
                int ticksSinceHurt = mob.f_19797_ - mob.m_21213_();
                // Ticks since the last hurt: within 10 it is a counterattack, after that the
                // target checks below decide instead.
                if (ticksSinceHurt < 10) return "反击 (即刻)";
            }

            if (mob.m_5448_() != null) {
                double distToTarget = mob.m_20270_(mob.m_5448_());
                // Distances below 2 give attack, below 5 give approach and attack, and anything
                // else gives chase; for example, 3.5 gives approach and attack.
                if (distToTarget < 2) {
                    return "攻击 (0.3秒后)";
                }
                if (distToTarget < 5) {
                    return "靠近并攻击";
                }
                return "追逐目标";
            }

            if (mob.m_217043_().m_188503_(20) == 0) {
                return "改变方向";
            }
            return "随机移动";
        }

        if (entity instanceof Animal animal) {
            if (animal.m_27593_()) {
                return "寻找配偶";
            }
            if (animal.m_6162_()) {
                return "跟随父母";
            }
            return "随机吃草/移动";
        }

        return "无特定行动";
    }

    /**
     * 获取行为概率
     */
    public Map<String, Integer> getActionProbabilities(LivingEntity entity) {
        // Each call builds a new map, and each branch's values add up to 100 (for example
        // 75+15+10). HashMap does not keep insertion order.
        Map<String, Integer> probs = new HashMap<>();

        if (!entity.m_6084_()) {
            probs.put("无", 100);
            return probs;
        }

        if (entity instanceof Mob mob && (mob.m_5448_() != null || !(entity instanceof Animal))) {
            // 基于当前目标和状态计算概率
            boolean hasTarget = mob.m_5448_() != null;

            if (hasTarget) {
                double dist = mob.m_20270_(mob.m_5448_());
                // A distance of exactly 2.0 falls into the middle band, and exactly 8.0 falls into
                // the far band.
                if (dist < 2.0) { // 2格内
                    probs.put("攻击", 75);
                    probs.put("后退", 15);
                    probs.put("绕圈", 10);
                } else if (dist < 8.0) { // 8格内
                    probs.put("靠近", 60);
                    probs.put("攻击准备", 25);
                    probs.put("走位", 15);
                } else {
                    probs.put("追逐", 80);
                    probs.put("绕路", 15);
                    probs.put("停止", 5);
                }
            } else {
                // 空闲状态
                probs.put("随机移动", 60);
                probs.put("站立", 30);
                probs.put("环顾四周", 10);
            }
        } else if (entity instanceof Animal animal) {
            if (animal.m_27593_()) {
                probs.put("寻找配偶", 70);
                probs.put("随机移动", 30);
            } else if (animal.m_6162_()) {
                probs.put("跟随", 50);
                probs.put("玩耍", 30);
                probs.put("休息", 20);
            } else {
                probs.put("吃草/移动", 60);
                probs.put("站立", 30);
                probs.put("环顾", 10);
            }
        } else {
            probs.put("未知行动", 100);
        }

        return probs;
    }

    // 获取当前正在执行的目标
    private WrappedGoal getCurrentRunningGoal(Mob mob) {
        // 返回第一个正在执行的目标
        Stream<WrappedGoal> goals = mob.f_21345_.m_25386_();
        // Only the first element of the stream is used; an empty stream gives null, which sends
        // getCurrentState on to the flag checks.
        Iterator<WrappedGoal> iterator = goals.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    private String getGoalDescription(WrappedGoal wrapped) {
        Goal goal = wrapped.m_26015_();
        String className = goal.getClass().getSimpleName();

        // The table is rebuilt on every call, and keys are compared with the goal's simple class
        // name.
        Map<String, String> goalMap = new HashMap<>();
        goalMap.put("MeleeAttackGoal", "近战攻击");
        goalMap.put("RangedAttackGoal", "远程攻击");
        goalMap.put("MoveThroughVillageGoal", "穿行村庄");
        goalMap.put("FollowMobGoal", "跟随");
        goalMap.put("AvoidEntityGoal", "躲避");
        goalMap.put("PanicGoal", "恐慌逃跑");
        goalMap.put("LookAtPlayerGoal", "注视玩家");
        goalMap.put("RandomLookAroundGoal", "环顾四周");
        goalMap.put("RandomStrollGoal", "随机漫步");
        goalMap.put("WaterAvoidingRandomStrollGoal", "避水漫步");
        goalMap.put("FloatGoal", "游泳");
        goalMap.put("RestrictSunGoal", "躲避阳光");
        goalMap.put("FleeSunGoal", "逃离阳光");
        goalMap.put("BreakDoorGoal", "破门");
        goalMap.put("OpenDoorGoal", "开门");
        goalMap.put("FollowOwnerGoal", "跟随主人");
        goalMap.put("TemptGoal", "被诱惑");
        goalMap.put("BreedGoal", "繁殖");
        goalMap.put("HurtByTargetGoal", "被激怒反击");
        goalMap.put("NearestAttackableTargetGoal", "寻找最近攻击目标");

        // Names not in the table lose every "Goal" substring, so "EatBlockGoal" becomes
        // "EatBlock". An anonymous class has an empty simple name and gives an empty string.
        return goalMap.getOrDefault(className, className.replace("Goal", ""));
    }
}
