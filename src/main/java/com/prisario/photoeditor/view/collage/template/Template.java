package com.prisario.photoeditor.view.collage.template;

import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: its cells as fractions (left, top, right, bottom in 0..1) of the collage
 * area. The built-in layouts are grids: the photos split into rows (or columns) as evenly as
 * possible, the fuller rows first or last.
 */
public class Template implements Serializable {
    public static final int MAX_AMOUNT = 18;
    private static final int MAX_PER_LINE = 6;

    private final float[][] cells;

    public Template(float[][] cells) {
        this.cells = cells;
    }

    public int getAmount() {
        return cells.length;
    }

    public RectF getCell(int index) {
        float[] c = cells[index];
        return new RectF(c[0], c[1], c[2], c[3]);
    }

    /**
     * The grid layouts for amount photos, the squarest first.
     */
    public static List<Template> getTemplates(int amount) {
        List<Template> templates = new ArrayList<>();
        int best = (int) Math.ceil(Math.sqrt(amount));
        List<Integer> lineCounts = new ArrayList<>();
        for (int d = 0; d <= amount; d++) {
            for (int lines : new int[]{best - d, best + d}) {
                if (lines >= 1 && lines <= amount && !lineCounts.contains(lines)
                        && (amount + lines - 1) / lines <= MAX_PER_LINE && lines <= MAX_PER_LINE) {
                    lineCounts.add(lines);
                }
            }
        }
        for (int lines : lineCounts) {
            addUnique(templates, grid(amount, lines, false, false));
            addUnique(templates, grid(amount, lines, true, false));
            addUnique(templates, grid(amount, lines, false, true));
            addUnique(templates, grid(amount, lines, true, true));
        }
        return templates;
    }

    /**
     * lines rows (or columns when columns is true) holding amount cells; the rows that get one
     * more cell come first, or last when fullerLast.
     */
    private static Template grid(int amount, int lines, boolean columns, boolean fullerLast) {
        float[][] cells = new float[amount][];
        int base = amount / lines;
        int extra = amount % lines;
        int index = 0;
        for (int line = 0; line < lines; line++) {
            boolean fuller = fullerLast ? line >= lines - extra : line < extra;
            int count = base + (fuller ? 1 : 0);
            for (int i = 0; i < count; i++) {
                float a0 = line / (float) lines;
                float a1 = (line + 1) / (float) lines;
                float b0 = i / (float) count;
                float b1 = (i + 1) / (float) count;
                cells[index++] = columns ? new float[]{a0, b0, a1, b1} : new float[]{b0, a0, b1, a1};
            }
        }
        return new Template(cells);
    }

    private static void addUnique(List<Template> templates, Template template) {
        for (Template t : templates) {
            if (t.sameCells(template)) {
                return;
            }
        }
        templates.add(template);
    }

    private boolean sameCells(Template other) {
        if (other.cells.length != cells.length) {
            return false;
        }
        for (int i = 0; i < cells.length; i++) {
            if (!java.util.Arrays.equals(cells[i], other.cells[i])) {
                return false;
            }
        }
        return true;
    }
}
