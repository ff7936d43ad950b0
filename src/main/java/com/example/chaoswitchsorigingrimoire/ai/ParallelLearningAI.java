/*
 * Combines five player-analysis modules into counter-attack decisions for a PvPLearnerEntity. Each
 * update passes the player to every module and turns their confidences into weights that add to 1:
 * confidence times 1.5 capped at 1, normalised, biased by difficulty, then normalised again. It
 * also stores the mean confidence and the mirror flag, and runs a short counter window after the
 * attack signal f_20913_. isPlayerAboutToAttack, isPlayerComboing and shouldAttack read the state
 * left by the latest update, so update must run before them. setDifficulty passes minRepetitions
 * to four modules, and reset clears the modules, weights, mean confidence, mirror flag and counter
 * window.
 */
package com.example.chaoswitchsorigingrimoire.ai;

import com.example.chaoswitchsorigingrimoire.ai.modules.ActionMirrorModule;
import com.example.chaoswitchsorigingrimoire.ai.modules.ComboRecognitionModule;
import com.example.chaoswitchsorigingrimoire.ai.modules.HabitAnalysisModule;
import com.example.chaoswitchsorigingrimoire.ai.modules.TacticalModule;
import com.example.chaoswitchsorigingrimoire.ai.modules.TimingLearningModule;
import com.example.chaoswitchsorigingrimoire.entity.PvPLearnerEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;

/**
 * 並列学習AIコントローラー
 * 5つのモジュールを統合管理し、相互依存的に動作パターンを分析する
 */
public class ParallelLearningAI {

    /**
     * The learner entity supplies the distance and the random source used by the checks below.
     */
    private final PvPLearnerEntity entity;
    private PvPLearnerEntity.Difficulty difficulty;

    // 5つのAIモジュール
    private final ActionMirrorModule actionMirror;
    private final ComboRecognitionModule comboRecognition;
    private final HabitAnalysisModule habitAnalysis;
    private final TimingLearningModule timingLearning;
    private final TacticalModule tacticalModule;

    // 相互影響の重み係数
    private final Map<String, Float> weights = new HashMap<>();

    // 統計
    private int totalFights = 0;
    /**
     * Mean of the five module confidences from the last checkMirrorMode run. It gates the vote in
     * isPlayerAboutToAttack and feeds getCounterReadiness and getOverallProgress.
     */
    private float averageConfidence = 0.0f;
    private boolean isMirroring = false;

    // プレイヤー攻撃後のカウンターウィンドウ残りティック
    private int counterWindowTicks = 0;
    
    // 前回の更新でプレイヤーが防御中だったか
    private boolean playerWasBlocking = false;

    public ParallelLearningAI(PvPLearnerEntity entity) {
        this.entity = entity;
        this.difficulty = PvPLearnerEntity.Difficulty.NORMAL;

        this.actionMirror = new ActionMirrorModule();
        this.comboRecognition = new ComboRecognitionModule();
        this.habitAnalysis = new HabitAnalysisModule();
        this.timingLearning = new TimingLearningModule();
        this.tacticalModule = new TacticalModule();

        // Equal 0.2 shares let shouldAttack vote before any module has confidence. updateWeights
        // leaves them untouched while total confidence is not positive, so no difficulty bias
        // applies in that phase.
        initWeights();
    }

    /**
     * 初期重みを設定
     */
    private void initWeights() {
        weights.put("action", 0.2f);
        weights.put("combo", 0.2f);
        weights.put("habit", 0.2f);
        weights.put("timing", 0.2f);
        weights.put("tactical", 0.2f);
    }

    /**
     * プレイヤーの行動を記録
     */
    public void update(Player player) {
        // 全モジュールを更新
        actionMirror.update(player);
        comboRecognition.update(player);
        habitAnalysis.update(player);
        timingLearning.update(player);
        tacticalModule.update(player);

        // 重みを動的調整（相互影響）
        updateWeights();

        // ミラーモード判定
        checkMirrorMode();
        
        // プレイヤーが攻撃し始めたかを検出し、カウンターを開始する
        if (player.f_20913_ > 0) {
            // クールタイムをリセットしてカウンターウィンドウを開始
            counterWindowTicks = 10;
        }
        
        // カウンターウィンドウのクールダウン
        if (counterWindowTicks > 0) {
            // Trace: an update with the attack signal sets 10, and this step drops it to 9. With
            // no further signal, later updates give 8 down to 0, so isPlayerComboing can pass on
            // the attack update and the next eight.
            counterWindowTicks--;
        }
        
        // プレイヤーの状態を記録
        playerWasBlocking = player.m_21254_();
    }

    /**
     * モジュール間の信頼度に基づいて重みを動的調整
     */
    private void updateWeights() {
        // The total serves only as a gate. The weights below come from each confidence on its own.
        float totalConfidence = actionMirror.getConfidence() +
                comboRecognition.getConfidence() +
                habitAnalysis.getConfidence() +
                timingLearning.getConfidence() +
                tacticalModule.getConfidence();

        if (totalConfidence > 0) {
            // 信頼度に基づいて重みを設定
            weights.put("action", Math.min(1.0f, actionMirror.getConfidence() * 1.5f));
            // Each weight is confidence times 1.5, capped at 1.0, so any confidence of about 0.67
            // or more counts the same. Example: confidences 0.4 and 0.2, with the rest 0, give 0.6
            // and 0.3, which normalise to about 0.67 and 0.33.
            weights.put("combo", Math.min(1.0f, comboRecognition.getConfidence() * 1.5f));
            weights.put("habit", Math.min(1.0f, habitAnalysis.getConfidence() * 1.5f));
            weights.put("timing", Math.min(1.0f, timingLearning.getConfidence() * 1.5f));
            weights.put("tactical", Math.min(1.0f, tacticalModule.getConfidence() * 1.5f));

            // 合計が1になるよう正規化
            float sum = weights.values().stream().reduce(0f, Float::sum);
            // After this step the five weights add up to 1, so the weights of agreeing modules in
            // shouldAttack add to at most 1.
            weights.replaceAll((k, v) -> v / sum);

            // 難易度による重み補正
            applyDifficultyWeightBias();
        }
    }

    /**
     * 難易度に基づく重み補正
     */
    private void applyDifficultyWeightBias() {
        // The bias is applied after the confidence weights on every update that sets them, and
        // then normalised again. For example, under EASY with five equal weights, action becomes
        // 0.3/1.1, which is about 0.27.
        switch (difficulty) {
            case EASY:
                // 簡単：アクションミラーを重視
                weights.put("action", weights.get("action") * 1.5f);
                break;
            // With five equal weights, HARD turns combo and timing into 0.26 each and the sum into
            // 1.12. After normalising, those two become about 0.23 and the other three about 0.18.
            case HARD:
                // 難しい：コンボ認識とタイミングを重視
                weights.put("combo", weights.get("combo") * 1.3f);
                weights.put("timing", weights.get("timing") * 1.3f);
                break;
            case MASTER:
                // マスター：戦術を重視
                weights.put("tactical", weights.get("tactical") * 1.5f);
                break;
            // NORMAL, and any other value, leaves the weights as they are, so the normalisation
            // below changes nothing.
            default:
                break;
        }

        // 再度正規化
        float sum = weights.values().stream().reduce(0f, Float::sum);
        weights.replaceAll((k, v) -> v / sum);
    }

    /**
     * ミラーモード判定
     */
    private void checkMirrorMode() {
        // A plain mean of the raw confidences, independent of the weights and of difficulty.
        float avgConfidence = (actionMirror.getConfidence() +
                comboRecognition.getConfidence() +
                habitAnalysis.getConfidence() +
                timingLearning.getConfidence() +
                tacticalModule.getConfidence()) / 5.0f;

        averageConfidence = avgConfidence;
        // Mirror mode needs a mean strictly above 0.6, a higher bar than the 0.5 used in
        // isPlayerAboutToAttack.
        isMirroring = avgConfidence > 0.6f;
    }

    /**
     * プレイヤーがこれから攻撃しようとしているかを判定
     * 複数の兆候を統合して判断
     */
    public boolean isPlayerAboutToAttack(Player player) {
        // Checks run in order and the first one that applies decides. A null player is never about
        // to attack.
        if (player == null) return false;
        
        double distance = entity.m_20270_(player);
        
        // プレイヤーが攻撃モーション中（攻撃直後）
        if (player.f_20913_ > 0) {
            return true;
        }
        
        // プレイヤーが弓を引いている
        if (player.m_6117_() && player.m_21211_().m_41720_() instanceof BowItem) {
            // While the player uses a bow, this line settles the answer. A value of 10 or less
            // from m_21252_ returns false without reaching the checks below.
            return player.m_21252_() > 10;
        }
        
        // プレイヤーの攻撃クールタイムがほぼ満タン（攻撃可能状態）
        if (player.m_36403_(0.0f) > 0.8f && distance < 4.0) {
            // A value above 0.8 from m_36403_(0.0f) counts only within distance 4. The sprint
            // check below allows up to 6.
            return true;
        }
        
        // プレイヤーが走って接近している
        if (player.m_20142_() && distance < 6.0 && player.m_20184_().m_82553_() > 0.2) {
            // All three must hold: m_20142_ true, distance under 6, and the value of
            // m_20184_().m_82553_() above 0.2.
            return true;
        }
        
        // 各モジュールの信頼度で総合判定
        if (averageConfidence > 0.5f) {
            // 信頼度が高い場合、学習結果を重視
            float actionVote = actionMirror.shouldCounter(player) ? 0.3f : 0.0f;
            float comboVote = comboRecognition.shouldCounter(player) ? 0.3f : 0.0f;
            float habitVote = habitAnalysis.shouldCounter(player) ? 0.2f : 0.0f;
            
            // Votes are 0.3, 0.3 and 0.2, so a single module can never reach 0.5, and at least two
            // must agree, including the action or combo module.
            return (actionVote + comboVote + habitVote) >= 0.5f;
        }
        
        // Reached when no direct sign matched and the mean confidence is 0.5 or less. The timing
        // and tactical modules are not consulted anywhere in this method.
        return false;
    }

    /**
     * プレイヤーがコンボ中か判定
     */
    public boolean isPlayerComboing(Player player) {
        // コンボ認識モジュールがコンボを検出している
        // かつプレイヤーが最近攻撃した
        return counterWindowTicks > 0 && comboRecognition.getConfidence() > 0.4f;
    }

    /**
     * 総合判断でカウンター攻撃すべきか
     * 5モジュールの意見を重み付けして統合
     */
    public boolean shouldAttack(Player player) {
        // counterChance scales the whole vote, so the same module agreement counters less often on
        // a difficulty with a smaller value.
        float counterChance = difficulty.counterChance;

        // 各モジュールの判定
        float actionVote = actionMirror.shouldCounter(player) ? weights.get("action") : 0;
        // An agreeing module adds its current weight share and a disagreeing one adds 0. With
        // equal 0.2 shares, three agreeing modules give 0.6.
        float comboVote = comboRecognition.shouldCounter(player) ? weights.get("combo") : 0;
        float habitVote = habitAnalysis.shouldCounter(player) ? weights.get("habit") : 0;
        float timingVote = timingLearning.shouldCounter(player) ? weights.get("timing") : 0;
        float tacticalVote = tacticalModule.shouldCounter(player) ? weights.get("tactical") : 0;

        // The chance is totalVote × counterChance × 1.2, tested against a random value from the
        // entity. For example, 0.6 × 0.5 × 1.2 gives 0.36.
        float totalVote = actionVote + comboVote + habitVote + timingVote + tacticalVote;

        // 閾値判定（ランダム要素追加）
        return entity.m_217043_().m_188501_() < (totalVote * counterChance * 1.2f);
    }

    /**
     * カウンター準備度（平均信頼度）を取得
     */
    public float getCounterReadiness() {
        // Same value as averageConfidence, so it reflects the last update and is 0 after reset.
        return averageConfidence;
    }

    /**
     * ミラーモード中か
     */
    public boolean isMirroring() {
        return isMirroring;
    }

    /**
     * 平均信頼度を百分率で取得
     */
    public int getOverallProgress() {
        // The cast truncates, so 0.659 becomes 65.
        return (int) (averageConfidence * 100);
    }

    /**
     * 難易度を設定
     */
    public void setDifficulty(PvPLearnerEntity.Difficulty difficulty) {
        // The new bias takes effect on the next update whose total confidence is positive. Weights
        // already set are not rescaled here.
        this.difficulty = difficulty;
        // Four modules receive this value; actionMirror is not given one.
        int minRepetitions = difficulty.minRepetitions;

        // 各モジュールに最小反復回数を設定
        comboRecognition.setMinRepetitions(minRepetitions);
        habitAnalysis.setMinRepetitions(minRepetitions);
        timingLearning.setMinRepetitions(minRepetitions);
        tacticalModule.setMinRepetitions(minRepetitions);
    }

    /**
     * 学習をリセット
     */
    public void reset() {
        actionMirror.reset();
        comboRecognition.reset();
        habitAnalysis.reset();
        timingLearning.reset();
        tacticalModule.reset();
        // Weights go back to equal 0.2 shares. The difficulty field is left as set, so its bias
        // returns once confidence is positive again.
        initWeights();
        averageConfidence = 0.0f;
        isMirroring = false;
        // Clearing the window makes isPlayerComboing false until the next attack signal.
        counterWindowTicks = 0;
    }
}
