package example.shapes;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of shapes that can report their total area.
 */
public class Drawing {
    private final List shapes = new ArrayList();

    /**
     * Adds a shape to the drawing.
     */
    public void add(Shape shape) {
        shapes.add(shape);
    }

    /**
     * @return the sum of the areas of all shapes
     */
    public double getArea() {
        double total = 0.0;
        for (int i = 0; i < shapes.size(); i++) {
            total += ((Shape) shapes.get(i)).getArea();
        }
        return total;
    }

    public static void main(String[] args) {
        Drawing d = new Drawing();
        System.out.println("Area: " + d.getArea());
    }
}
