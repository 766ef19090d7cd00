package com.shiny.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Server stand-in: The gift list; each gift's icon is served at its path as a small PNG disc of its colour.
 */
final class GiftApi {

    static void register(StubServer server) throws Exception {
        JSONArray gifts = server.state.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            server.putFile(gift.getString("icon"), disc(gift.getString("color")));
        }
        server.api("/gift/list", call -> gifts);
    }

    static byte[] disc(String color) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
