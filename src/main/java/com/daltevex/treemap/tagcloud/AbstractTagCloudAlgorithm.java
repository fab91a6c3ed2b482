/*
 * Lays out tree map nodes as a tag cloud. Up to maxTags nodes each become a DefaultWord sized by
 * its share of sumSizes. The words are sorted largest first, and each one is pushed outward from
 * the origin, along an Archimedean spiral or the rectangular PositionIterator path, until it
 * overlaps no word already placed. The union of the placed words is then scaled and centred into
 * the layout bounds, and each node receives its shape. Font, orientation and spiral kind are read
 * from the properties on each layout call.
 */
package com.daltevex.treemap.tagcloud;

import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.treemap.AbstractAlgorithm;
import com.daltevex.treemap.DefaultTreeMapFieldSettings;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapWorker;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AbstractTagCloudAlgorithm<Font> extends AbstractAlgorithm implements TagCloudAlgorithm {
    public static final String PROPERTY_FONT = "font";
    public static final String PROPERTY_ORIENTATIONMODE = "orientationMode";
	public static final String PROPERTY_SPIRAL = "spiral";


	private final TextShapeFactory<Font> textShapeFactory;
    /**
     * Caps how many nodes, taken from the front of the array, become words; nodes beyond it end
     * the layout with a null shape.
     */
    private int maxTags = 500;
    private int nSubdivisions = 6;
    private final MutableProperties properties = new SimpleProperties();

    private final MutableProperty<CPFont<Font>> fontProperty;
    private final MutableProperty<OrientationMode> orientationModeProperty = properties.createProperty(PROPERTY_ORIENTATIONMODE, OrientationMode.AllHorizontal);
    private final MutableProperty<Spiral> spiralProperty = properties.createProperty(PROPERTY_SPIRAL, Spiral.Rectangular);

    private final List<Word> words = new ArrayList<>();
    /**
     * The placed word most recently found overlapping a candidate. It is tested first on the next
     * check and is reset at the start of each layout.
     */
    private Word collidingWord;

    /**
     * Orientation and spiral start as all horizontal and rectangular; the font is the tree map's
     * default labelling font for this factory.
     */
    public AbstractTagCloudAlgorithm(TextShapeFactory textShapeFactory, CPFontFactory<Font> fontFactory) {
        this.textShapeFactory = textShapeFactory;
        fontProperty = properties.createProperty(PROPERTY_FONT, DefaultTreeMapFieldSettings.getDefaultLabelingFont(fontFactory));
    }

    public AbstractTagCloudAlgorithm(TextShapeFactory textShapeFactory, CPFontFactory<Font> fontFactory, OrientationMode orientationMode, Spiral spiral, CPFont<Font> font) {
        this(textShapeFactory, fontFactory);
        orientationModeProperty.setValue(orientationMode);
        spiralProperty.setValue(spiral);
        fontProperty.setValue(font);
    }

    @Override
    public MutableProperties getProperties() {
        return properties;
    }

    /**
     * Returns true as soon as the worker reports cancellation, leaving node shapes untouched, and
     * false once every node's shape has been set.
     */
    @Override
    public boolean breadthFirstLayout(Shape layoutBounds, MutableTreeMapNode parentNode, MutableTreeMapNode[] treeMapNodes,
                                      double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        System.currentTimeMillis();
        words.clear();
        final List<Word> placedWords = new ArrayList<Word>();
        // A fixed seed makes the horizontal or vertical choice repeat for the same node order, so
        // the same input gives the same cloud.
        Random random = new Random(1);
        CPFont<Font> font = fontProperty.getValue();
        if (font != null) {
        }

        // Nodes are taken in array order, so the caller's order decides which nodes fall beyond
        // maxTags.
        for (int i = 0, n = Math.min(maxTags, treeMapNodes.length); i < n; i++) {
            if (worker != null && worker.isCancelled()) {
                return true;
            }
            MutableTreeMapNode treeMapNode = treeMapNodes[i];
            String label = treeMapNode.toString();
            boolean vertical;
            switch (orientationModeProperty.getValue()) {
                case HorizontalAndVertical:
                    vertical = random.nextBoolean();
                    break;
                case AllHorizontal:
                default:
                    vertical = false;
            }
            Orientation orientation = vertical ? Orientation.Vertical : Orientation.Horizontal;
            // This is the node's share of the total. For example, size 30 with sumSizes 120
            // gives 0.25, which DefaultWord uses to scale its 40-point text.
            double relativeSize = (treeMapNode.getSize() / sumSizes);
            words.add(new DefaultWord(textShapeFactory, label, relativeSize, treeMapNode, orientation, nSubdivisions, font));
        }
        if (worker != null && worker.isCancelled()) {
            return true;
        }

        // DefaultWord compares by relative size, so sorting and then reversing puts the largest
        // word first, at the centre, and the smallest word last.
        Collections.sort(words);
        Collections.reverse(words);

        ArchimedeanSpiral archimedeanSpiral = null;
        switch (spiralProperty.getValue()) {
            case Archimedean:
                if (words.isEmpty()) {
                    break;
                }
                final Word smallestWord = words.get(words.size() - 1);
                // Turns are spaced by 5% of the smallest word's height; for example, a height of
                // 20 puts successive turns 1 pixel apart.
                archimedeanSpiral = new ArchimedeanSpiral(0.05 * smallestWord.getShapeForLayout().getBounds().height);
                break;
            case Rectangular:
                archimedeanSpiral = null;
                break;
        }
        // Reused for every candidate position. A new word is first tested at its current location,
        // so the first placed word sits at the origin.
        final Point2d archimedeanPosition = new Point2d(0.0,0.0);
        PositionIterator positionIterator = new PositionIterator(layoutBounds);
        double biggestLargestLengthYet = 0.0;
        int totalSteps = 0;
        collidingWord = null;
        int stepsAtSize;
        wordsLoop : for (Word word : words) {
          if (worker != null && worker.isCancelled()) {
            return true;
          }
          int initialStepsAtSize;
          final double wordWidth = word.getShapeForLayout().getBounds2D().getWidth();
          final double wordHeight = word.getShapeForLayout().getBounds2D().getHeight();
          Math.min(wordWidth, wordHeight);
          final double wordLargestLength = Math.max(wordWidth, wordHeight);
          double positionStepSize = 0.5; // in pixel
          if (wordLargestLength > biggestLargestLengthYet) {
              biggestLargestLengthYet = wordLargestLength;
          }

          // The rectangular path starts at the larger of a tenth of this word's longest side and a
          // twentieth of the longest side seen so far; for example, 60 and 200 give max(6, 10) =
          // 10.
          positionIterator.resetIterator(Math.max(wordLargestLength / 10,
                  biggestLargestLengthYet / 20)); // start of spiral
          // Starting at 2π puts the first spiral point one turn spacing from the origin, because
          // the radius there equals the spacing.
          double phi = 2 * Math.PI; // start angle
          stepsAtSize = 0;
          initialStepsAtSize = stepsAtSize;
          while (newWordIntersectsPlacedWords(word, placedWords)) {
              if (archimedeanSpiral != null) {
                  archimedeanSpiral.get(phi, archimedeanPosition);
                  // The angle advances by step divided by radius, so each step moves about 0.5
                  // pixel along the curve; at radius 10 the angle grows by 0.05.
                  phi += positionStepSize / (2 * archimedeanSpiral.getRadius(phi)) * 2;
              } else {
                  if (stepsAtSize > 100) {
                      positionIterator.doubleStepSize();
                      stepsAtSize = 0;
                  }
                  positionIterator.getNextPosition(archimedeanPosition);
              }
              // setLocation also moves the word's bounding boxes, so the next intersection test
              // sees the new position.
              word.setLocation(archimedeanPosition);
              totalSteps++;
          }
          // The word keeps the first position without overlap; the first word never collides
          // because nothing has been placed yet.
          placedWords.add(word);
          totalSteps++;
        }

        for (MutableTreeMapNode treeMapNode : treeMapNodes) {
            // Clearing every node first leaves nodes beyond maxTags with no shape;
            // scaleWordsToShape then sets the shapes of the placed words.
            treeMapNode.setShape(null);
        }

        scaleWordsToShape(layoutBounds, placedWords);

        return false;
    }

  /**
   * Unions the placed words' bounds, picks one uniform scale that fits that union into the layout
   * bounds, centres it, and gives each word's transformed shape to its node.
   */
  private void scaleWordsToShape(final Shape layoutBounds,
                                 final List<Word> placedWords) {
      // Adding to this empty rectangle at (0,0) keeps the origin inside the union.
      Rectangle2D boundingBox = new Rectangle2D.Double();
      for (final Word word : placedWords) {
          boundingBox.add(word.getShapeForLayout().getBounds2D());
      }
      final Rectangle2D layoutBounds2d = layoutBounds.getBounds2D();
      final double layoutAspectRatio = layoutBounds2d.getWidth() / layoutBounds2d.getHeight();
      double scale;
      // The limiting side sets the scale. A union of 400 by 100 (ratio 4) in a 200 by 200 layout
      // (ratio 1) is fitted to width at scale 0.5, giving 200 by 50 with 150 left over vertically.
      if (boundingBox.getWidth() / boundingBox.getHeight() > layoutAspectRatio) {
          scale = layoutBounds2d.getWidth() / boundingBox.getWidth();
      } else {
          scale = layoutBounds2d.getHeight() / boundingBox.getHeight();
      }
      double leftOver = layoutBounds2d.getWidth() - boundingBox.getWidth() * scale;
      double leftOverY = layoutBounds2d.getHeight() - boundingBox.getHeight() * scale;
      // Maps the union's minimum corner onto the layout's corner, then adds half the leftover on
      // each axis (75 vertically in the example above) to centre it.
      Point2d position = new Point2d(layoutBounds2d.getX() - boundingBox.getX() * scale + leftOver / 2,
              layoutBounds2d.getY() - boundingBox.getY() * scale + leftOverY / 2);

      for (final Word word : placedWords) {
          Shape shape = getShape(position, scale, word.getShapeForLayout());
          MutableTreeMapNode treeMapNode = word.getTreeMapNode();
          treeMapNode.setShape(shape);
      }
  }

  /**
   * Scales about the origin first and then translates, so a point p becomes scale × p +
   * offsetAbsolute.
   */
  public Shape getShape(final Point2d offsetAbsolute, final double scale, final TextShape shape) {
      AffineTransform positionAndScale = new AffineTransform(scale,0,0,scale, offsetAbsolute.x, offsetAbsolute.y);
      return shape.createTransformedShape(positionAndScale);
  }

  /**
   * Testing the cached word first lets a word blocked by the same neighbour fail quickly. The loop
   * then skips that word because it was just tested, and any new hit replaces the cache.
   */
  public boolean newWordIntersectsPlacedWords(Word newWord, List<Word> placedWords) {
      // if last colliding word is still intersecting, we can assume we can return with TRUE
      if (collidingWord != null && newWord.intersects(collidingWord)) {
          return true;
      } else {
          // check with all placed words
          for (Word word : placedWords) {
              if (word != collidingWord && newWord.intersects(word)) {
                  collidingWord = word;
                  return true;
              }
          }
      }
      return false;
  }

    @Override
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return false;
    }

    @Override
    public boolean isRenderingParentLabelSupported() {
        return false;
    }

    @Override
    public int getMaxTags() {
        return maxTags;
    }

    @Override
    public void setMaxTags(int maxTags) {
        this.maxTags = maxTags;
    }

    @Override
    public int getnSubdivisions() {
        return nSubdivisions;
    }

    @Override
    public void setnSubdivisions(int nSubdivisions) {
        this.nSubdivisions = nSubdivisions;
    }

    @Override
    public Font getFont() {
        return fontProperty.getValue().getNativeFont();
    }

    @Override
    public Spiral getSpiral() {
        return spiralProperty.getValue();
    }

    @Override
    public OrientationMode getOrientationMode() {
        return orientationModeProperty.getValue();
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Tag Cloud";
    }
}
