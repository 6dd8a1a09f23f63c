// Stand-in for PDFView of the joanzapata android-pdfview library; it renders no pages.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Opens a PDF from the app assets, checks it is a PDF and shows the document's name as text.
 */
public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public void resetZoom() {
        setScaleX(1f);
        setScaleY(1f);
    }

    public class Configurator {
        private final String assetName;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            return this;
        }

        /**
         * Throws IllegalStateException when the asset is missing or does not start with "%PDF".
         */
        public void load() {
            byte[] header = new byte[4];
            try (InputStream in = getContext().getAssets().open(assetName)) {
                new DataInputStream(in).readFully(header);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read PDF asset " + assetName, e);
            }
            if (!"%PDF".equals(new String(header, StandardCharsets.US_ASCII))) {
                throw new IllegalStateException("Asset is not a PDF: " + assetName);
            }
            setText(assetName);
        }
    }
}
