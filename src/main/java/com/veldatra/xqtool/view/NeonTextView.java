/*
 * A text view that paints its text with a fixed colour, with the view's own colours, or with a
 * linear gradient shader on the text paint, and can draw it as outlines only. In neon mode the
 * gradient is built on the first draw and then shifted sideways by translationStep pixels on each
 * frame. onDraw calls invalidate, so the view keeps redrawing and the shift animates.
 * normalTextColor also acts as a mode flag: 0 keeps the view's colours, 1 selects the gradient,
 * and any other value is a colour.
 */
package com.veldatra.xqtool.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NeonTextView extends AppCompatTextView {
    private Paint mStrokePaint;  // 描边画笔
    private float mStrokeWidth;  // 描边宽度
    private int mStrokeColor;    // 描边颜色
    private boolean isNeonEnabled = false; // 初始设置为false，可以通过外部设置
    /**
     * Stays null until updateGradient first runs; outline drawing and the animation both reuse
     * this shader.
     */
    private LinearGradient gradient;
    private int[] neonColors;

    // 文本的正常颜色状态
    private int normalTextColor;
    // 渐变位移变量
    private float translationX = 0;
    /**
     * Pixels the gradient moves per drawn frame.
     */
    private float translationStep = 1f;
    private boolean isStrokeEnabled = false;

    public NeonTextView(Context context) {
        super(context);
        init();
    }

    public NeonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NeonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * 设置霓虹模式开启或关闭
     *
     * @param isNeonEnabled 是否启用霓虹模式
     */
    public void setNeonMode(boolean isNeonEnabled) {
        // Turning it on takes effect on the next draw; turning it off applies the normal colour now.
        this.isNeonEnabled = isNeonEnabled;
        if (!isNeonEnabled) {
            setNormalTextColor(normalTextColor);
        }
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;

        // 如果霓虹模式未启用，立即应用新的颜色
        if (!isNeonEnabled) {
            // Removes any gradient so that a plain colour set below actually shows.
            getPaint().setShader(null);  // 清除渐变
            // A value of 1 means gradient mode rather than a colour; 0, as in onSizeChanged and
            // onDraw, means keep the view's own colours.
            if (normalTextColor == 1) {
                updateGradient(); // 应用渐变
            } else if (normalTextColor != 0) {
                setTextColor(normalTextColor); // 直接设置颜色
            }
        }
    }


    /**
     * 设置描边模式开启或关闭
     *
     * @param isStrokeMode 是否启用描边模式
     */
    public void setStrokeMode(boolean isStrokeMode) {
        this.isStrokeEnabled = isStrokeMode;
        if (isStrokeMode) {
            // This width only matters once onDraw switches the paint to STROKE style.
            getPaint().setStrokeWidth(2); // 描边宽度（可根据需求调整）
        }
    }





    /**
     * 设置霓虹模式的颜色渐变
     *
     * @param colors 渐变颜色数组
     */
    public void setStrokeModeColors(int[] colors) {
        // Only stores the colours; they take effect the next time updateGradient runs, for example
        // on a size change or via setNormalTextColor(1).
        this.neonColors = colors;
    }

    /**
     * 设置霓虹模式的颜色渐变
     *
     * @param colors 渐变颜色数组
     */
    public void setNeonColors(int[] colors) {
        this.neonColors = colors;
        // Rebuilds at once, so the new colours replace the shader even while it is animating.
        updateGradient(); // 更新渐变效果
    }



    private void init() {
        // 默认的霓虹渐变颜色
        neonColors = new int[]{
                0xFF00F0FF,
                0xFF368AEE,
                0xFF2C57FA,
                0xFF684BEF,
                0xFF8F5EBE,
                0xFFBC358D,
                0xFFF4799D,
                0xFFFFC44F
        };
        translationStep = 1f;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 根据不同的模式更新文本颜色或渐变效果
        if (isNeonEnabled) {
            // 如果霓虹模式启用，更新渐变
            updateGradient();
        } else {
            // 设置普通颜色
            if (normalTextColor == 0) {
                setTextColor(getTextColors()); // 默认颜色
            } else if (normalTextColor == 1) {
                // 如果是渐变模式，应用渐变
                updateGradient();
            } else {
                setTextColor(normalTextColor); // 设置自定义颜色
            }
        }
    }

    private void updateGradient() {
        // 创建渐变效果
        gradient = new LinearGradient(0, 0, getWidth(), getHeight(), neonColors, null, Shader.TileMode.MIRROR);
        getPaint().setShader(gradient); // 应用渐变
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (isNeonEnabled) {
            // 如果渐变尚未设置，应用渐变效果
            if (gradient == null) {
                updateGradient(); // 应用渐变
            } else {
                // 如果已经应用渐变，仅更新渐变效果的位移
                translateGradient();
            }
        } else {
            // 霓虹模式未启用时，使用正常颜色
            if (normalTextColor == 0) {
                setTextColor(getTextColors()); // 默认颜色
            } else if (normalTextColor == 1) {
                // 如果是渐变模式，且渐变尚未应用
                if (gradient == null) {
                    updateGradient(); // 应用渐变
                }
            } else {
                setTextColor(normalTextColor); // 设置为自定义颜色
            }
        }

        if (isStrokeEnabled) {
            // 设置描边模式下的Paint样式
            getPaint().setStyle(Paint.Style.STROKE); // 仅有描边，无填充
            // Reapplies the shared gradient for the outline; while it is still null, this clears
            // the shader and the outline uses the plain text colour.
            getPaint().setShader(gradient);
        } else {
            // 设置填充模式
            getPaint().setStyle(Paint.Style.FILL); // 填充文字内部
        }

        // 调用父类方法绘制文本
        super.onDraw(canvas);
        // Requests the next frame, which keeps translateGradient running; without it the gradient
        // would move only when something else redraws the view.
        invalidate();
    }

    // 位移渐变，只有在霓虹模式启用时才会触发
    private void translateGradient() {
        translationX += translationStep;
        // Keeps the offset between -width and width, for example 200 → 201 → -200 when the view is
        // 200 px wide.
        if (translationX > getWidth()) {
            translationX = -getWidth();
        }
        gradient.setLocalMatrix(getMatrixForTranslation());
    }

    // 根据渐变的位移，生成新的矩阵
    private Matrix getMatrixForTranslation() {
        Matrix matrix = new Matrix();
        // Only the X offset changes from frame to frame; a new matrix replaces the previous local
        // matrix each time.
        matrix.setTranslate(translationX, 1); // 更新X轴平移
        return matrix;
    }
}
