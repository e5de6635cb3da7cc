package innovative.pipvideomaker.photovideomaker.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import innovative.pipvideomaker.photovideomaker.R;

/**
 * The text screen of the editor: the user types a text, and Done draws it into {@link #textBitmap}
 * and returns RESULT_OK; the editor then adds the bitmap as a sticker. Done with no text only
 * tells the user. Back returns without a result.
 */
public class TextnewActivity extends AppCompatActivity {

    /** The last text drawn, read by the editor when this screen returns RESULT_OK. */
    public static Bitmap textBitmap;

    private static final float TEXT_SP = 40f;

    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textnew);
        textInput = findViewById(R.id.etText);
        findViewById(R.id.tvTextBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvTextDone).setOnClickListener(v -> done());
    }

    private void done() {
        String text = textInput.getText().toString();
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "Please type some text", Toast.LENGTH_SHORT).show();
            return;
        }
        float textSize = TEXT_SP * getResources().getDisplayMetrics().scaledDensity;
        textBitmap = drawText(text.trim(), textSize);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The text, line by line, in bold white with a dark shadow on a transparent bitmap just large
     * enough to hold it.
     */
    static Bitmap drawText(String text, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setShadowLayer(textSize / 12f, 2f, 2f, Color.BLACK);
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float width = 0f;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        int pad = Math.round(textSize / 4f);
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2 * pad,
                (int) Math.ceil(lineHeight * lines.length) + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], pad, pad - metrics.ascent + i * lineHeight, paint);
        }
        return bitmap;
    }
}
