// Stand-in for Blaze3D's VertexConsumer: where a renderer sends vertices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    VertexConsumer m_7421_(float u, float v);

    /**
     * Here the int colour calls the float overload; in Minecraft the float one is the default and
     * scales to ints.
     */
    default VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return m_85950_(red / 255.0F, green / 255.0F, blue / 255.0F, alpha / 255.0F);
    }

    VertexConsumer m_86008_(int overlay);

    VertexConsumer m_85969_(int light);

    VertexConsumer m_5601_(float x, float y, float z);

    void m_5752_();

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        org.joml.Vector4f v = pose.transform(new org.joml.Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x(), v.y(), v.z());
    }

    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        org.joml.Vector3f v = normal.transform(new org.joml.Vector3f(x, y, z));
        return m_5601_(v.x(), v.y(), v.z());
    }
}
